// Stand-in for the Paper API, not the real server: numbered slots of item stacks. As on the real
// server, getItem hands out the slot's own stack, so changing its amount changes the slot.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] slots;

    public Inventory(int size) { slots = new ItemStack[size]; }

    public int getSize() { return slots.length; }

    /** Null for an empty slot; a stack of air or of no items counts as empty. */
    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int slot = 0; slot < slots.length; slot++) contents[slot] = getItem(slot);
        return contents;
    }

    /**
     * Copies of the items fill matching stacks first, then empty slots. What does not fit comes
     * back keyed by the index of its argument.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack rest = items[index].clone();
            int max = rest.getMaxStackSize();
            for (int slot = 0; slot < slots.length && rest.getAmount() > 0; slot++) {
                ItemStack here = getItem(slot);
                if (here == null || !here.isSimilar(rest)) continue;
                int moved = Math.max(0, Math.min(rest.getAmount(), max - here.getAmount()));
                here.setAmount(here.getAmount() + moved);
                rest.setAmount(rest.getAmount() - moved);
            }
            for (int slot = 0; slot < slots.length && rest.getAmount() > 0; slot++) {
                if (getItem(slot) != null) continue;
                ItemStack placed = rest.clone();
                placed.setAmount(Math.min(rest.getAmount(), max));
                slots[slot] = placed;
                rest.setAmount(rest.getAmount() - placed.getAmount());
            }
            if (rest.getAmount() > 0) leftover.put(index, rest);
        }
        return leftover;
    }
}
