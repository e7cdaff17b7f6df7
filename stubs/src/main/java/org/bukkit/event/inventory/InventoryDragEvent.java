// Stand-in for the Paper API, not the real server: a player drags items across slots.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Records only the dragged raw slots; Paper's event also gives the new item placed in each slot.
 */
public class InventoryDragEvent extends Event implements Cancellable {

    private final HumanEntity  whoClicked;
    private final Inventory    inventory;
    private final Set<Integer> rawSlots;
    private boolean            cancelled;

    public InventoryDragEvent(HumanEntity whoClicked, Inventory inventory, Set<Integer> rawSlots) {
        this.whoClicked = whoClicked;
        this.inventory  = inventory;
        this.rawSlots   = rawSlots;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Inventory getInventory() { return inventory; }

    public Set<Integer> getRawSlots() { return rawSlots; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
