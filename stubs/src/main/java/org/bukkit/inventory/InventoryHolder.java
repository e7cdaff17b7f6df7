// Stand-in for the Paper API, not the real server: whatever an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
