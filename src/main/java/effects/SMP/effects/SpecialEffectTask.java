package effects.SMP.effects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs every second and applies the side effects that depend on where a player is:
 *  Legendary Dolphin's Grace — Speed II and Regeneration I while in water
 *  Cursed Dolphin's Grace    — Slowness I while out of water
 *  Cursed Invisibility       — Glowing
 * EffectManager.removeSecondaryEffects takes them off when the effect goes.
 */
public class SpecialEffectTask extends BukkitRunnable {

    /**
     * Two seconds, renewed on every run, so a side effect lapses soon after its condition ends.
     */
    private static final int DURATION = 40;

    private final EffectManager effectManager;

    public SpecialEffectTask(EffectManager effectManager) {
        this.effectManager = effectManager;
    }

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerEffectData data = effectManager.getPlayerData(player);
            if (data == null) continue;

            PotionEffectType type   = data.getEffectType();
            RarityType       rarity = data.getRarity();

            if (type.equals(PotionEffectType.DOLPHINS_GRACE)) {
                if (rarity == RarityType.LEGENDARY && player.isInWater()) {
                    give(player, PotionEffectType.SPEED, 1);
                    give(player, PotionEffectType.REGENERATION, 0);
                } else if (rarity == RarityType.CURSED && !player.isInWater()) {
                    give(player, PotionEffectType.SLOWNESS, 0);
                }
            } else if (type.equals(PotionEffectType.INVISIBILITY) && rarity == RarityType.CURSED) {
                give(player, PotionEffectType.GLOWING, 0);
            }
        }
    }

    /**
     * Particles and icon are hidden, as for the legendary passives.
     */
    private void give(Player player, PotionEffectType type, int amplifier) {
        player.addPotionEffect(new PotionEffect(type, DURATION, amplifier, true, false, false));
    }
}
