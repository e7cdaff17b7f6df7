package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CraftingListenerTest extends HostTest {

    @Test
    void eightGoldAroundExactlyTwentyDiamondsCraftTheWithdrawToken() throws Exception {
        start();
        Player alice = server.join("Alice");
        ItemStack[] grid = new ItemStack[9];
        // Gold fills all nine slots, with 5 in slot 0 so the leftover amount can be checked; the
        // centre is then replaced by diamonds.
        for (int i = 0; i < 9; i++) grid[i] = new ItemStack(Material.GOLD_INGOT, i == 0 ? 5 : 1);
        grid[4] = new ItemStack(Material.DIAMOND, 19);
        // Both 19 and 21 diamonds in the centre give no result, so the count must be exactly 20.
        assertNull(server.craft(grid).getResult());
        grid[4].setAmount(21);
        assertNull(server.craft(grid).getResult());

        grid[4].setAmount(20);
        CraftingInventory table = server.craft(grid);
        server.takeResult(alice, table);
        assertTrue(WithdrawToken.isWithdrawToken(alice.getInventory().getItem(0), plugin));
        ItemStack[] left = table.getMatrix();
        // The takeResult stub removes only one item per slot, yet the centre empties, so all 20
        // diamonds go; slot 0 drops from 5 to 4, and the single ingot in slot 8 is used up.
        assertNull(left[4]);
        assertEquals(4, left[0].getAmount());
        assertNull(left[8]);
    }

    @Test
    void refiningPaperNeedsEverySlotsAmountAndTakesExactlyThat() throws Exception {
        start();
        Player alice = server.join("Alice");
        Material netherite = Material.NETHERITE_INGOT, diamond = Material.DIAMOND, gold = Material.GOLD_INGOT;
        Material[] kinds = {netherite, netherite, netherite, diamond, netherite, diamond, gold, gold, gold};
        int[] amounts = {2, 2, 2, 9, 10, 10, 20, 20, 25};
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) grid[i] = new ItemStack(kinds[i], amounts[i]);
        // Slot 3 holds 9 diamonds where 10 are needed, so there is no result.
        assertNull(server.craft(grid).getResult());

        grid[3].setAmount(10);
        CraftingInventory table = server.craft(grid);
        server.takeResult(alice, table);
        assertTrue(RefiningPaper.isRefiningPaper(alice.getInventory().getItem(0), plugin));
        assertEquals("Refining Paper crafted!", last(alice.getMessages()));
        ItemStack[] left = table.getMatrix();
        for (int i = 0; i < 8; i++) assertNull(left[i], "slot " + i);
        // Slots 0 to 7 held exactly their amounts and are now empty; the last slot had 25 gold and
        // 5 remain, so 20 were taken.
        assertEquals(5, left[8].getAmount());
    }
}
