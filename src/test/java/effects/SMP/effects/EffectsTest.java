package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class EffectsTest extends HostTest {

    @Test
    void enablingRegistersEverythingAndStoppingSavesData() throws Exception {
        start();
        // There are five listeners, and each of the five commands declared in plugin.yml has an
        // executor set.
        assertEquals(5, server.getPluginManager().getListeners().size());
        for (String name : List.of("reroll", "BH", "chaos", "withdraw", "refine")) {
            assertNotNull(plugin.getCommand(name).getExecutor(), name);
        }
        assertNotNull(server.getRecipe(new NamespacedKey(plugin, "withdraw_permission_token")));
        assertNotNull(server.getRecipe(new NamespacedKey(plugin, "refining_paper")));
        // The special-effect task and the autosave.
        assertEquals(2, server.getScheduler().getPendingTasks().size());

        Player alice = server.join("Alice");
        String effect = saved(alice, "effect");
        // The file is deleted first, so the assertion below can pass only if disabling writes it
        // again.
        dataFile().delete();
        server.disable();
        assertEquals(effect, saved(alice, "effect"));
    }

    @Test
    void restartBringsEffectsAndBountiesBack() throws Exception {
        start();
        Player alice = server.join("Alice");
        // Alice kills Bob, which gives her a streak of one.
        server.kill(server.join("Bob"), alice);
        PotionEffectType aliceType = type(saved(alice, "effect"));
        int amplifier = alice.getPotionEffect(aliceType).getAmplifier();
        Player carol = server.join("Carol");
        PotionEffectType carolType = type(saved(carol, "effect"));
        server.disable();

        // A second load restarts the server. Alice joins before enable, so the restore must find
        // her already online, while Carol rejoins only after it.
        load();
        alice = server.join("Alice");
        server.enable();
        carol = server.join("Carol");
        // Alice was online as the plug-in enabled; Carol came back after.
        assertEquals(amplifier, alice.getPotionEffect(aliceType).getAmplifier());
        assertNotNull(carol.getPotionEffect(carolType));
        // Alice's streak of one came back: she is Most Wanted on the board.
        assertNotNull(alice.getPotionEffect(PotionEffectType.GLOWING));
        // The first scoreboard entry Carol sees is Alice's line, ending in 5 Wood.
        assertEquals("§fAlice §7» §e5 Wood", carol.getScoreboard().getEntries().iterator().next());
    }

    @Test
    void restoreSkipsUnreadableEntriesButKeepsTheirBounties() throws Exception {
        load();
        Player alice = server.join("Alice");
        String base = "players." + alice.getUniqueId();
        YamlConfiguration data = new YamlConfiguration();
        // The unreadable entries are a key that is not a UUID and an unknown effect name; the
        // restore must get past both.
        data.set("players.not-a-uuid.bounty", 5);
        data.set(base + ".effect", "no_such_effect");
        data.set(base + ".rarity", "COMMON");
        data.set(base + ".bounty", 2);
        plugin.getDataFolder().mkdirs();
        data.save(dataFile());
        server.enable();

        // Alice has no effect because no_such_effect was skipped, yet her saved bounty of 2 still
        // makes her glow.
        server.dispatchCommand(alice, "withdraw");
        assertEquals("You have no effect to withdraw.", last(alice.getMessages()));
        assertNotNull(alice.getPotionEffect(PotionEffectType.GLOWING));
    }

    @Test
    void autosaveWritesEveryEffectAndBountyEveryFiveMinutes() throws Exception {
        start();
        Player alice = server.join("Alice");
        server.kill(server.join("Bob"), alice);
        String effect = saved(alice, "effect");
        dataFile().delete();

        // The autosave runs every 6000 ticks, which is 5 minutes at the 20 ticks a second of
        // Server.main's 50 ms loop. After 5999 ticks the file is still missing, and the 6000th
        // tick writes it.
        server.tick(5999);
        assertFalse(dataFile().exists());
        server.tick(1);
        assertEquals(effect, saved(alice, "effect"));
        // Alice's one kill is saved as a bounty of 1.
        assertEquals("1", saved(alice, "bounty"));
    }
}
