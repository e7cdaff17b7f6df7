/*
 * Checks the task that adds extra effects on top of certain main effects and rarities, advanced
 * through Server.tick. Effects are saved with withEffect before enabling, so enabling restores
 * them to players who are already online. The test then checks that each extra effect lapses with
 * its condition or with the main effect.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class SpecialEffectTaskTest extends HostTest {

    @Test
    void sideEffectsFollowWaterAndGoWithTheEffect() throws Exception {
        load();
        Player swimmer = withEffect("Swimmer", PotionEffectType.DOLPHINS_GRACE, RarityType.LEGENDARY);
        Player walker  = withEffect("Walker", PotionEffectType.DOLPHINS_GRACE, RarityType.CURSED);
        Player ghost   = withEffect("Ghost", PotionEffectType.INVISIBILITY, RarityType.CURSED);
        Player sneak   = withEffect("Sneak", PotionEffectType.INVISIBILITY, RarityType.LEGENDARY);
        Player fighter = withEffect("Fighter", PotionEffectType.STRENGTH, RarityType.LEGENDARY);
        server.enable();
        swimmer.setInWater(true);
        server.tick(1);
        // After one tick, legendary dolphin's grace in water adds Speed II and Regeneration I, and
        // cursed dolphin's grace out of water adds Slowness. Cursed invisibility adds Glowing,
        // legendary invisibility adds Speed II, and legendary strength adds Haste II.
        assertEquals(1, swimmer.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertEquals(0, swimmer.getPotionEffect(PotionEffectType.REGENERATION).getAmplifier());
        assertNotNull(walker.getPotionEffect(PotionEffectType.SLOWNESS));
        assertNotNull(ghost.getPotionEffect(PotionEffectType.GLOWING));
        assertEquals(1, sneak.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertEquals(1, fighter.getPotionEffect(PotionEffectType.HASTE).getAmplifier());

        // Each lapses once its condition ends.
        swimmer.setInWater(false);
        walker.setInWater(true);
        // After 60 ticks, the side effects whose conditions ended have worn off, while the glow,
        // whose condition still holds, remains.
        server.tick(60);
        assertNull(swimmer.getPotionEffect(PotionEffectType.SPEED));
        assertNull(walker.getPotionEffect(PotionEffectType.SLOWNESS));
        assertNotNull(ghost.getPotionEffect(PotionEffectType.GLOWING));

        // Dying takes the effect and its side effects at once.
        for (Player player : new Player[] {swimmer, ghost, sneak, fighter}) server.kill(player, null);
        // Putting the swimmer back in water after death does not bring Regeneration back, because
        // the main effect is gone.
        swimmer.setInWater(true);
        server.tick(20);
        assertNull(swimmer.getPotionEffect(PotionEffectType.REGENERATION));
        assertNull(ghost.getPotionEffect(PotionEffectType.GLOWING));
        assertNull(sneak.getPotionEffect(PotionEffectType.SPEED));
        assertNull(fighter.getPotionEffect(PotionEffectType.HASTE));
    }
}
