/*
 * Checks rarity-based combat effects for players given an effect between load() and enable(). It
 * covers legendary Invisibility's first-strike bonus, Jump Boost landings that hurt nearby
 * entities or, when cursed, the jumper, and cursed Strength healing on kills.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CombatListenerTest extends HostTest {

    @Test
    void legendaryInvisibilityAddsFourToTheFirstHitOnly() throws Exception {
        load();
        Player alice = withEffect("Alice", PotionEffectType.INVISIBILITY, RarityType.LEGENDARY);
        Player bob   = server.join("Bob");
        server.enable();
        // 6 base damage plus the bonus of 4 gives 10, and only the first hit gets it: the second
        // stays at 6.
        assertEquals(10, server.damage(bob, 6, DamageCause.ENTITY_ATTACK, alice));
        assertEquals("⚡ First-strike bonus activated!", last(alice.getMessages()));
        assertEquals(6, server.damage(bob, 6, DamageCause.ENTITY_ATTACK, alice));
    }

    @Test
    void jumpBoostLandingsHurtNearbyOrTheJumperByRarity() throws Exception {
        load();
        Player legendary = withEffect("Legendary", PotionEffectType.JUMP_BOOST, RarityType.LEGENDARY);
        Player cursed    = withEffect("Cursed", PotionEffectType.JUMP_BOOST, RarityType.CURSED);
        server.enable();
        World world = server.getWorld();
        // The cursed jumper is moved 100 blocks away so its landings can't reach the pigs.
        cursed.teleport(new Location(world, 100, 64, 0));
        LivingEntity near = (LivingEntity) world.spawnEntity(new Location(world, 2, 65, -3), EntityType.PIG);
        LivingEntity far  = (LivingEntity) world.spawnEntity(new Location(world, 4, 64, 0), EntityType.PIG);

        // Nearby entities take three quarters of the fall damage, at least 2.
        assertEquals(2, server.damage(legendary, 2, DamageCause.FALL, null));
        // Three quarters of 2 is 1.5, which is raised to the minimum of 2, so the near pig goes
        // from 20 to 18 while the jumper takes its full 2.
        assertEquals(18, near.getHealth());
        server.damage(legendary, 8, DamageCause.FALL, null);
        // Three quarters of 8 is 6, so the near pig drops from 18 to 12.
        assertEquals(12, near.getHealth());
        // The farther pig is out of reach and keeps full health.
        assertEquals(20, far.getHealth());

        // A cursed jumper takes 6 from a 4-damage fall.
        assertEquals(6, server.damage(cursed, 4, DamageCause.FALL, null));
        // Damage that isn't from a fall passes through unchanged.
        assertEquals(4, server.damage(cursed, 4, DamageCause.CUSTOM, null));
    }

    @Test
    void aCursedStrengthKillHealsFourUpToMaxHealth() throws Exception {
        load();
        Player alice = withEffect("Alice", PotionEffectType.STRENGTH, RarityType.CURSED);
        server.enable();
        Location at = new Location(server.getWorld(), 5, 64, 5);
        alice.setHealth(10);
        server.kill((LivingEntity) server.getWorld().spawnEntity(at, EntityType.ZOMBIE), alice);
        // 10 plus 4 is 14; the message counts the 4 as 2 hearts.
        assertEquals(14, alice.getHealth());
        assertEquals("⚔ Cursed Strength: kill restored 2 hearts.", last(alice.getMessages()));
        alice.setHealth(18);
        server.kill((LivingEntity) server.getWorld().spawnEntity(at, EntityType.ZOMBIE), alice);
        // 18 plus 4 would be 22, so health stops at the maximum of 20.
        assertEquals(20, alice.getHealth());
    }
}
