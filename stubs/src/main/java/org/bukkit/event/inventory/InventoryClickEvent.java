// Stand-in for the Paper API, not the real server: a click in an open inventory. Raw slots count
// through the top inventory first, then the player's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final Inventory   inventory;
    private final int         rawSlot;
    private final boolean     shiftClick;
    private final ItemStack   cursor;
    private boolean           cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot,
                               boolean shiftClick, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.inventory  = inventory;
        this.rawSlot    = rawSlot;
        this.shiftClick = shiftClick;
        this.cursor     = cursor;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    /** The top inventory. */
    public Inventory getInventory() { return inventory; }

    public int getRawSlot() { return rawSlot; }

    public boolean isShiftClick() { return shiftClick; }

    public ItemStack getCursor() { return cursor; }

    /** The item in the clicked slot of the top inventory. */
    public ItemStack getCurrentItem() {
        return rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null;
    }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
