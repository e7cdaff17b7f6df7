/*
 * Runs the refine inventory. Clicks in its 27 top slots are cancelled and handled by slot: 10
 * closes, 11 and 12 take a Crude Effect Paper and a Refining Paper, and 13 refines. Drags may only
 * land in slots 11 and 12, and on close whatever sits in those slots goes back to the player.
 * Refining consumes one of each paper and gives an Effect Token with no owner, built from the
 * crude paper's effect and rarity. The inventory itself holds the input state; refineGUI only
 * recognises the inventory and forgets the player on close.
 */
package effects.SMP.effects;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public class RefineGUIListener implements Listener {

    private final RefineGUI refineGUI;
    private final Plugin    plugin;

    public RefineGUIListener(RefineGUI refineGUI, Plugin plugin) {
        this.refineGUI = refineGUI;
        this.plugin    = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Events from any other inventory are left untouched.
        if (!refineGUI.isRefineGUI(event.getInventory())) return;

        int rawSlot = event.getRawSlot();

        // Player inventory clicks pass through, except shift-clicks
        if (rawSlot >= 27) {
            if (event.isShiftClick()) event.setCancelled(true);
            return;
        }

        // Every top-slot click is cancelled so vanilla moves nothing; handleInputClick moves items
        // itself.
        event.setCancelled(true);

        Inventory inv = event.getInventory();

        // Clicks on any other top slot do nothing beyond the cancel.
        switch (rawSlot) {
            case 10 -> player.closeInventory();
            case 11, 12 -> handleInputClick(event, player, inv, rawSlot);
            case 13 -> handleRefine(player, inv);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        if (!refineGUI.isRefineGUI(event.getInventory())) return;

        // One raw slot outside 11 and 12, including a player-inventory slot, cancels the whole
        // drag. A drag entirely within 11 and 12 is allowed with no item check, which is why
        // handleRefine validates both inputs again.
        for (int slot : event.getRawSlots()) {
            if (slot != 11 && slot != 12) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        Inventory inv = event.getInventory();
        if (!refineGUI.isRefineGUI(inv)) return;

        // Both inputs are handed back before the slots are cleared, so nothing is lost when the
        // menu closes.
        returnItem(player, inv.getItem(11));
        returnItem(player, inv.getItem(12));

        // Clearing after returning keeps the same items from being returned a second time.
        inv.setItem(11, null);
        inv.setItem(12, null);

        refineGUI.remove(player.getUniqueId());
    }

    // ---------------------------------------------------------------
    // Slot input handling
    // ---------------------------------------------------------------
    private void handleInputClick(InventoryClickEvent event, Player player,
                                  Inventory inv, int slot) {
        // Four cases follow: empty cursor on a filled slot picks up, a filled cursor on an empty
        // slot places one, both filled swaps, and both empty does nothing.
        ItemStack cursor  = event.getCursor();
        ItemStack current = inv.getItem(slot);

        boolean cursorEmpty  = cursor  == null || cursor.getType().isAir();
        boolean currentEmpty = current == null || current.getType().isAir();

        // Picking up moves the whole slot stack to the cursor.
        if (cursorEmpty && !currentEmpty) {
            // Pick up current item
            player.setItemOnCursor(current.clone());
            inv.setItem(slot, null);

        } else if (!cursorEmpty && currentEmpty) {
            // Place one into empty slot
            if (isValidForSlot(cursor, slot)) {
                // Only one item is placed: with 3 Crude papers on the cursor the slot gets 1 and
                // the cursor keeps 2.
                ItemStack toPlace = cursor.clone();
                toPlace.setAmount(1);
                inv.setItem(slot, toPlace);

                if (cursor.getAmount() > 1) {
                    cursor.setAmount(cursor.getAmount() - 1);
                    player.setItemOnCursor(cursor);
                } else {
                    player.setItemOnCursor(null);
                }
            } else {
                sendInvalidMessage(player, slot);
            }

        } else if (!cursorEmpty) {
            // Swap
            if (isValidForSlot(cursor, slot)) {
                ItemStack old     = current.clone();
                ItemStack toPlace = cursor.clone();
                toPlace.setAmount(1);
                inv.setItem(slot, toPlace);

                if (cursor.getAmount() > 1) {
                    cursor.setAmount(cursor.getAmount() - 1);
                    returnItem(player, old);
                    player.setItemOnCursor(cursor);
                } else {
                    player.setItemOnCursor(old);
                }
            } else {
                sendInvalidMessage(player, slot);
            }
        }

        // Resends the inventory to the client, since the cancelled click may have left its view
        // out of step with these manual changes.
        player.updateInventory();
    }

    /**
     * Slot 11 takes only Crude Effect Papers, slot 12 only Refining Papers; any other slot is
     * never valid.
     */
    private boolean isValidForSlot(ItemStack item, int slot) {
        if (slot == 11) return CrudeEffectPaper.isCrude(item, plugin);
        if (slot == 12) return RefiningPaper.isRefiningPaper(item, plugin);
        return false;
    }

    private void sendInvalidMessage(Player player, int slot) {
        player.sendMessage(Component.text(
                slot == 11 ? "Only Crude Effect Papers can go here."
                        : "Only Refining Papers can go here.",
                NamedTextColor.RED));
    }

    // ---------------------------------------------------------------
    // Refine logic
    // ---------------------------------------------------------------
    private void handleRefine(Player player, Inventory inv) {
        ItemStack crudeItem    = inv.getItem(11);
        ItemStack refiningItem = inv.getItem(12);

        if (crudeItem == null || crudeItem.getType().isAir()) {
            player.sendMessage(Component.text("Place a Crude Effect Paper in the slot.", NamedTextColor.RED));
            return;
        }
        // Dragging can put any item into slot 12, so check it here too
        if (refiningItem == null || refiningItem.getType().isAir()
                || !RefiningPaper.isRefiningPaper(refiningItem, plugin)) {
            player.sendMessage(Component.text("Place a Refining Paper to refine.", NamedTextColor.RED));
            return;
        }
        if (!CrudeEffectPaper.isCrude(crudeItem, plugin)) {
            player.sendMessage(Component.text("Invalid Crude Effect Paper.", NamedTextColor.RED));
            return;
        }

        String        effectKey = CrudeEffectPaper.getEffectKey(crudeItem, plugin);
        RarityType    rarity    = CrudeEffectPaper.getRarity(crudeItem, plugin);

        if (effectKey == null || rarity == null) {
            player.sendMessage(Component.text("Invalid Crude Effect Paper.", NamedTextColor.RED));
            return;
        }

        // The crude paper's key carries no namespace, so minecraft: is added: "speed" becomes
        // minecraft:speed. Any key outside that namespace fails the lookup and is rejected.
        PotionEffectType type = Registry.EFFECT.get(NamespacedKey.minecraft(effectKey));
        if (type == null) {
            player.sendMessage(Component.text("Invalid Crude Effect Paper.", NamedTextColor.RED));
            return;
        }

        // Consume one crude paper (or decrement stack)
        if (crudeItem.getAmount() > 1) {
            crudeItem.setAmount(crudeItem.getAmount() - 1);
        } else {
            inv.setItem(11, null);
        }

        // Consume one refining paper (or decrement stack)
        if (refiningItem.getAmount() > 1) {
            // Slots 11 and 12 can hold a stack placed by dragging, so only one paper is taken.
            refiningItem.setAmount(refiningItem.getAmount() - 1);
        } else {
            inv.setItem(12, null);
        }

        // Amplifier by rarity: COMMON 1, RARE 2, LEGENDARY 3, and any other rarity, such as
        // CURSED, also 3.
        int amplifier = switch (rarity) {
            case COMMON    -> 1;
            case RARE      -> 2;
            case LEGENDARY -> 3;
            default        -> 3;
        };

        PlayerEffectData data  = new PlayerEffectData(type, rarity, amplifier);
        // A null owner means the refined token carries no owner entry.
        ItemStack        token = EffectToken.create(data, plugin, null);

        // The token is only handed out as an item; no effect is applied here.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(token);
        // The token is a single item, so any leftover sits at index 0 and is dropped where the
        // player stands.
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover.get(0));
            player.sendMessage(Component.text(
                    "Inventory full \u2014 token dropped at your feet.", NamedTextColor.YELLOW));
        }

        player.sendMessage(Component.text(
                "Your effect has been successfully refined!", NamedTextColor.GREEN));
        player.updateInventory();
    }

    /**
     * A clone is added so the player's copy is separate from the stack still in the refine slot;
     * any part that does not fit is dropped at the player's feet.
     */
    private void returnItem(Player player, ItemStack item) {
        if (item == null || item.getType().isAir()) return;
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(item.clone());
        if (!leftover.isEmpty())
            player.getWorld().dropItemNaturally(player.getLocation(), leftover.get(0));
    }
}
