// Stand-in for the Paper API, not the real server: a player takes a crafting result (raw slot 0).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends InventoryClickEvent {

    public CraftItemEvent(HumanEntity whoClicked, CraftingInventory inventory) {
        super(whoClicked, inventory, 0, false, null);
    }

    @Override
    public CraftingInventory getInventory() { return (CraftingInventory) super.getInventory(); }
}
