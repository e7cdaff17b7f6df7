/*
 * Enforces exact ingredient amounts for two custom crafting results: a withdrawal token and
 * refining paper. Each is recognised by the WithdrawToken or RefiningPaper check on the grid's
 * result. While the grid is being filled, the result is blanked to AIR when the amounts are wrong,
 * so there is nothing to take. On the actual craft, the vanilla craft is cancelled and the grid is
 * checked again. The code then subtracts the ingredients itself, writes the grid back and hands a
 * newly created item to the player through give. The 3x3 matrix is read in row-major order, so
 * index 4 is the center slot.
 */
package effects.SMP.effects;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CraftingListener implements Listener {

    private final Plugin plugin;

    public CraftingListener(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs on every grid change. Recipe matching does not look at stack sizes, so amounts are
     * checked here, and a mismatch replaces the shown result with AIR.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepare(PrepareItemCraftEvent event) {
        ItemStack result = event.getInventory().getResult();
        if (result == null) return;

        if (WithdrawToken.isWithdrawToken(result, plugin)) {
            ItemStack center = event.getInventory().getMatrix()[4];
            if (center == null || center.getType() != Material.DIAMOND || center.getAmount() != 20) {
                event.getInventory().setResult(new ItemStack(Material.AIR));
            }
            return;
        }

        // Block refining paper if amounts are wrong
        if (RefiningPaper.isRefiningPaper(result, plugin)) {
            if (!validateRefiningAmounts(event.getInventory().getMatrix())) {
                event.getInventory().setResult(new ItemStack(Material.AIR));
            }
        }
    }

    /**
     * Identifies the custom item from the clicked result slot and routes it to its handler. Clicks
     * by non-players and empty results are ignored.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onCraft(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack result = event.getCurrentItem();
        if (result == null) return;

        if (WithdrawToken.isWithdrawToken(result, plugin)) {
            handleWithdrawCraft(event, player);
            return;
        }

        if (RefiningPaper.isRefiningPaper(result, plugin)) {
            handleRefiningCraft(event, player);
        }
    }

    // ── Withdrawal Token ───────────────────────────────────────────────

    private void handleWithdrawCraft(CraftItemEvent event, Player player) {
        // Cancelling stops the server from taking one of each ingredient and handing out the
        // result. This makes the code below the only place the grid is consumed and the token
        // given, and every early return leaves the grid untouched.
        event.setCancelled(true);

        ItemStack[] matrix = event.getInventory().getMatrix();
        ItemStack center = matrix[4];
        if (center == null || center.getType() != Material.DIAMOND || center.getAmount() != 20) {
            player.sendMessage(Component.text("You need exactly 20 diamonds in the center slot!", NamedTextColor.RED));
            return;
        }

        int[] surroundSlots = {0, 1, 2, 3, 5, 6, 7, 8};
        // Counts slots that hold gold, whatever their stack size, so a count of 8 means every
        // surrounding slot holds at least one ingot.
        int goldCount = 0;
        for (int i : surroundSlots) {
            if (matrix[i] != null && matrix[i].getType() == Material.GOLD_INGOT) goldCount++;
        }
        if (goldCount < 8) {
            player.sendMessage(Component.text("You need 8 Gold Ingots surrounding the center!", NamedTextColor.RED));
            return;
        }

        // All 20 diamonds are taken at once, while each gold slot loses only one ingot; for
        // example, a slot holding 3 ingots keeps 2.
        matrix[4] = null;
        for (int i : surroundSlots) {
            if (matrix[i] != null && matrix[i].getType() == Material.GOLD_INGOT) {
                if (matrix[i].getAmount() > 1) matrix[i].setAmount(matrix[i].getAmount() - 1);
                else matrix[i] = null;
            }
        }

        // The edited array is written back into the inventory, then updateInventory resyncs the
        // client's view after the cancelled click.
        event.getInventory().setMatrix(matrix);
        give(player, WithdrawToken.create(plugin));
        player.updateInventory();
    }

    // ── Refining Paper ────────────────────────────────────────────────

    private void handleRefiningCraft(CraftItemEvent event, Player player) {
        event.setCancelled(true);

        ItemStack[] m = event.getInventory().getMatrix();

        // Validate exact slot assignments
        if (!validateRefiningAmounts(m)) {
            player.sendMessage(Component.text(
                    "Incorrect amounts! Recipe requires: 2 Netherite (corners+top), 10 Netherite (center), " +
                    "10 Diamonds (sides), 20 Gold (bottom).", NamedTextColor.RED));
            return;
        }

        // Consume exact amounts
        // Top row: 2 each
        for (int i : new int[]{0, 1, 2}) consumeFromSlot(m, i, 2);
        // Center: 10
        consumeFromSlot(m, 4, 10);
        // Sides: 10 diamonds each
        for (int i : new int[]{3, 5}) consumeFromSlot(m, i, 10);
        // Bottom row: 20 each
        for (int i : new int[]{6, 7, 8}) consumeFromSlot(m, i, 20);

        event.getInventory().setMatrix(m);
        give(player, RefiningPaper.create(plugin));
        player.sendMessage(Component.text("Refining Paper crafted!", NamedTextColor.AQUA));
        player.updateInventory();
    }

    /**
     * Checks that every slot in the matrix holds the required material in at least the required amount.
     */
    private boolean validateRefiningAmounts(ItemStack[] m) {
        // Top row slots 0,1,2 → 2 Netherite each
        for (int i : new int[]{0, 1, 2})
            if (!hasAmount(m[i], Material.NETHERITE_INGOT, 2)) return false;

        // Sides slots 3,5 → 10 Diamonds each
        for (int i : new int[]{3, 5})
            if (!hasAmount(m[i], Material.DIAMOND, 10)) return false;

        // Center slot 4 → 10 Netherite
        if (!hasAmount(m[4], Material.NETHERITE_INGOT, 10)) return false;

        // Bottom row slots 6,7,8 → 20 Gold each
        for (int i : new int[]{6, 7, 8})
            if (!hasAmount(m[i], Material.GOLD_INGOT, 20)) return false;

        return true;
    }

    /**
     * A null slot or a different material fails. Larger stacks pass, which is why consumption
     * subtracts the amount instead of clearing the slot.
     */
    private boolean hasAmount(ItemStack item, Material mat, int amount) {
        return item != null && item.getType() == mat && item.getAmount() >= amount;
    }

    /**
     * Subtracts amount from the slot and clears it when the result is zero or below; an empty slot
     * is left as it is.
     */
    private void consumeFromSlot(ItemStack[] matrix, int slot, int amount) {
        if (matrix[slot] == null) return;
        int remaining = matrix[slot].getAmount() - amount;
        if (remaining <= 0) matrix[slot] = null;
        else matrix[slot].setAmount(remaining);
    }

    /**
     * Package-visible helper that adds the item to the player's inventory and drops whatever does
     * not fit at the player's location. addItem returns leftovers keyed by argument index, so with
     * one item passed any leftover sits under key 0.
     */
    static void give(Player player, ItemStack item) {
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover.get(0));
            player.sendMessage(Component.text("Inventory full — item dropped at your feet.", NamedTextColor.YELLOW));
        }
    }
}
