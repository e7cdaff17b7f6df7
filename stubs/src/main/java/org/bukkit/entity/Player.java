// Stand-in for the Paper API, not the real server: a connected player. There is no client, so what it
// is sent is kept and printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender, InventoryHolder {

    private final Server          server;
    private final String          name;
    private final boolean         playedBefore;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String>    messages  = new ArrayList<>();
    private GameMode   gameMode = GameMode.SURVIVAL;
    private boolean    op;
    private ItemStack  cursor;
    private Inventory  openInventory;
    private Scoreboard scoreboard;

    public Player(Server server, String name, UUID uuid, Location location, boolean playedBefore) {
        super(uuid, location);
        this.server       = server;
        this.name         = name;
        this.playedBefore = playedBefore;
    }

    public String getName() { return name; }

    public boolean hasPlayedBefore() { return playedBefore; }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** The plain text of every message received, oldest first. */
    public List<String> getMessages() { return messages; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /** Resolved from the permission's default in plugin.yml: op, not op, true or false. */
    public boolean hasPermission(String permission) {
        return switch (server.getPermissionDefault(permission)) {
            case "true"   -> true;
            case "false"  -> false;
            case "not op" -> !op;
            default       -> op;
        };
    }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemOnCursor() { return cursor; }

    public void setItemOnCursor(ItemStack item) { cursor = item; }

    /** Whatever was open is closed first, as on the real server. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    /** The inventory shown above the player's own, or null when none is open. */
    public Inventory getOpenInventory() { return openInventory; }

    /** Fires InventoryCloseEvent for what was open. */
    public void closeInventory() {
        if (openInventory == null) return;
        Inventory closing = openInventory;
        openInventory = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, closing));
    }

    /** There is no client to resync. */
    public void updateInventory() {
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
}
