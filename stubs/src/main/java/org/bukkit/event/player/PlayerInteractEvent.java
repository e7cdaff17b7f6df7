// Stand-in for the Paper API, not the real server: a player uses the item in its hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {

    private final Player    player;
    private final Action    action;
    private final ItemStack item;
    private boolean         cancelled;

    public PlayerInteractEvent(Player player, Action action, ItemStack item) {
        this.player = player;
        this.action = action;
        this.item   = item;
    }

    public Player getPlayer() { return player; }

    public Action getAction() { return action; }

    /** The stack in the hand itself, so changing it changes the hand. */
    public ItemStack getItem() { return item; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
