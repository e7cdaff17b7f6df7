/*
 * Checks the chaos cycle by toggling it with the chaos command and advancing the clock in ticks,
 * twenty to a second. A 600-second calm phase counts down, chaos then rerolls every player, a
 * random debuff lands 30 seconds in, rest begins after 300 seconds of chaos, and the cycle
 * restarts after 900 seconds of rest. The second test checks that chaos raises
 * player-versus-player damage and strengthens naturally spawned monsters.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

class ChaosManagerTest extends HostTest {

    /**
     * The broadcast gives the debuff's name after this prefix, and type() turns that name back
     * into a potion type.
     */
    private static final String DEBUFF = "⚠ Chaos debuff applied: ";

    @Test
    void chaosRunsCalmThenChaosThenCooldownUntilToggledOff() throws Exception {
        start();
        Player alice = server.join("Alice");
        List<String> heard = server.getConsoleSender().getMessages();
        // Both "/chaos" and "chaos" are dispatched in these tests, so the leading slash is
        // accepted.
        server.dispatchCommand(alice, "/chaos");
        assertEquals("Chaos system toggled: ON", last(alice.getMessages()));
        assertTrue(heard.contains("⚡ Chaos system enabled! Brace yourselves..."));

        // After 599 seconds the countdown shows its last second, 0:01.
        server.tick(20 * 599);
        assertEquals("Chaos begins in: 0:01", last(heard));
        server.tick(20);
        assertTrue(heard.contains("All players have been rerolled!"));
        assertTrue(last(alice.getMessages()).startsWith("You have received: "));

        // Twenty-nine seconds into chaos there is still no debuff; one more second brings it.
        server.tick(20 * 29);
        assertFalse(heard.stream().anyMatch(m -> m.startsWith(DEBUFF)));
        server.tick(20);
        String debuff = heard.stream().filter(m -> m.startsWith(DEBUFF)).findFirst().orElseThrow();
        // The debuff named in the broadcast must be on Alice.
        assertNotNull(alice.getPotionEffect(type(debuff.substring(DEBUFF.length()))));

        server.tick(20 * 270);
        assertEquals("Chaos resting...", last(heard));
        server.tick(20 * 900);
        assertTrue(heard.contains("⚡ Chaos cycle restarting. Calm phase begins."));

        server.dispatchCommand(alice, "chaos");
        assertEquals("Chaos system toggled: OFF", last(alice.getMessages()));
        heard.clear();
        // With the system off, twenty minutes pass with no console broadcast at all.
        server.tick(20 * 1200);
        assertTrue(heard.isEmpty());
    }

    @Test
    void chaosRaisesPvpDamageAndBoostsNaturalMonsters() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob   = server.join("Bob");
        World  world = server.getWorld();
        Location far = new Location(world, 50, 64, 50);
        // Each second hit: a legendary Invisibility roll adds 4 to the first.
        server.damage(bob, 4, DamageCause.ENTITY_ATTACK, alice);
        // During calm the second hit deals its base 4.
        assertEquals(4, server.damage(bob, 4, DamageCause.ENTITY_ATTACK, alice));
        // This zombie spawns during calm, so it must stay unboosted; it is the first monster found
        // and is checked at 20 health.
        world.spawnEntity(far, EntityType.ZOMBIE, SpawnReason.NATURAL);

        server.dispatchCommand(alice, "chaos");
        server.tick(20 * 600);
        server.damage(bob, 4, DamageCause.ENTITY_ATTACK, alice);
        // Under chaos the same second hit of 4 deals 6.
        assertEquals(6, server.damage(bob, 4, DamageCause.ENTITY_ATTACK, alice));

        for (int i = 0; i < 20; i++) world.spawnEntity(far, EntityType.ZOMBIE, SpawnReason.NATURAL);
        // Spawned without the natural reason, this zombie must keep its base 20 health.
        LivingEntity custom = (LivingEntity) world.spawnEntity(far, EntityType.ZOMBIE);
        server.tick(1);
        List<Monster> monsters = world.getEntities().stream()
                .filter(Monster.class::isInstance).map(Monster.class::cast).toList();
        // The calm spawn, the custom one and at least one of the about ten duplicates.
        assertTrue(monsters.size() > 22);
        assertEquals(20, monsters.get(0).getAttribute(Attribute.MAX_HEALTH).getValue());
        assertEquals(20, custom.getAttribute(Attribute.MAX_HEALTH).getValue());
        // Every other monster, whether a natural spawn or one of its duplicates, must have 100 max
        // health, full health and 10 attack damage.
        for (Monster boosted : monsters.subList(1, monsters.size())) {
            if (boosted == custom) continue;
            assertEquals(100, boosted.getAttribute(Attribute.MAX_HEALTH).getValue());
            assertEquals(100, boosted.getHealth());
            assertEquals(10, boosted.getAttribute(Attribute.ATTACK_DAMAGE).getValue());
        }
    }
}
