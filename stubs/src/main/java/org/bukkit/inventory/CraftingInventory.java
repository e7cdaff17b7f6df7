// Stand-in for the Paper API, not the real server: a crafting table, slot 0 the result and 1-9 the grid.
package org.bukkit.inventory;

public class CraftingInventory extends Inventory {

    public CraftingInventory() { super(10); }

    /** The grid row by row, null for an empty slot. */
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) matrix[i] = getItem(i + 1);
        return matrix;
    }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 0; i < 9; i++) setItem(i + 1, matrix[i]);
    }

    public ItemStack getResult() { return getItem(0); }

    public void setResult(ItemStack result) { setItem(0, result); }
}
