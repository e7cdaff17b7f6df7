/*
 * Drives kills through the test host to check bounty streaks. Each kill by the same player raises
 * their saved bounty and its reward, and the player who ends a streak collects that reward. The
 * reward drops at the killer's feet when their inventory is full. The second test checks that a
 * streak stops at twelve and that a death with no killer also resets it.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

class BountyManagerTest extends HostTest {

    @Test
    void streaksCarryBountiesThatTheNextKillerCollects() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob   = server.join("Bob");
        Player carol = server.join("Carol");
        // The first argument is the victim, so Bob dies three times and Alice's streak reaches 3.
        for (int i = 0; i < 3; i++) server.kill(bob, alice);
        assertEquals("3", saved(alice, "bounty"));
        assertTrue(alice.getMessages().contains("⬆ Your bounty is now: 32 Cobblestone"));
        assertNotNull(alice.getPotionEffect(PotionEffectType.GLOWING));
        // Carol's sidebar lists Alice, the only player with a bounty, at score 1.
        assertEquals(Set.of("§fAlice §7» §e32 Cobblestone"), carol.getScoreboard().getEntries());
        assertEquals(1, carol.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
                .getScore("§fAlice §7» §e32 Cobblestone").getScore());

        // Carol ends Alice's streak: she gets the 32 Cobblestone, Alice drops to 0 and loses her
        // glow, and Carol's single kill puts her on the board at 5 Wood.
        server.kill(alice, carol);
        assertEquals(32, count(carol, Material.COBBLESTONE));
        assertTrue(carol.getMessages().contains("⚔ You collected Alice's bounty: 32 Cobblestone!"));
        assertEquals("0", saved(alice, "bounty"));
        assertNull(alice.getPotionEffect(PotionEffectType.GLOWING));
        assertNotNull(carol.getPotionEffect(PotionEffectType.GLOWING));
        assertEquals(Set.of("§fCarol §7» §e5 Wood"), carol.getScoreboard().getEntries());

        // With no room left, the bounty drops at the killer's feet instead of being lost.
        for (int i = 0; i < 36; i++) bob.getInventory().addItem(new ItemStack(Material.DIRT, 64));
        // Thirty-six stacks of dirt fill every storage slot, so the 5 Wood cannot be added to
        // Bob's inventory.
        server.kill(carol, bob);
        // Only oak logs are summed, so other items dropped by Carol's death don't change the
        // count.
        assertEquals(5, server.getWorld().getDrops().stream().filter(item -> item.getType() == Material.OAK_LOG)
                .mapToInt(ItemStack::getAmount).sum());
    }

    @Test
    void aStreakStopsAtTwelveAndAnyDeathEndsIt() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob   = server.join("Bob");
        // Thirteen kills leave the level at 12 with exactly 12 rise messages, so the thirteenth
        // kill neither raises nor announces it.
        for (int i = 0; i < 13; i++) server.kill(bob, alice);
        assertEquals("12", saved(alice, "bounty"));
        assertEquals(12, alice.getMessages().stream().filter(m -> m.startsWith("⬆")).count());
        assertEquals("⬆ Your bounty is now: 10 Netherite",
                alice.getMessages().stream().filter(m -> m.startsWith("⬆")).reduce((a, b) -> b).get());

        // A null killer still ends the streak: the bounty is 0, the sidebar is empty and the glow
        // is gone.
        server.kill(alice, null);
        assertEquals("0", saved(alice, "bounty"));
        assertTrue(alice.getScoreboard().getEntries().isEmpty());
        assertNull(alice.getPotionEffect(PotionEffectType.GLOWING));
    }
}
