/*
 * Gives each player one permanent potion effect with a random rarity, so that each effect type is
 * held by at most one player at a time. Assignment, token application, removal, withdrawal and
 * restore all update the same in-memory map and sets, and applyBaseEffect puts the potion on the
 * player. Types in usedTypes or withdrawnEffects are left out of random picks, so a withdrawn
 * effect stays reserved until applyFromToken hands it out again. Nothing here is persisted; state
 * is filled back in through restoreFromData.
 */
package effects.SMP.effects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectManager {

    /**
     * Types that may be drawn for COMMON and RARE rolls, including harmful ones.
     */
    private static final List<PotionEffectType> COMMON_RARE_POOL = List.of(
            PotionEffectType.SPEED,
            PotionEffectType.HASTE,
            PotionEffectType.STRENGTH,
            PotionEffectType.JUMP_BOOST,
            PotionEffectType.REGENERATION,
            PotionEffectType.RESISTANCE,
            PotionEffectType.FIRE_RESISTANCE,
            PotionEffectType.WATER_BREATHING,
            PotionEffectType.NIGHT_VISION,
            PotionEffectType.HEALTH_BOOST,
            PotionEffectType.ABSORPTION,
            PotionEffectType.SATURATION,
            PotionEffectType.DOLPHINS_GRACE,
            PotionEffectType.SLOWNESS,
            PotionEffectType.MINING_FATIGUE,
            PotionEffectType.WEAKNESS,
            PotionEffectType.POISON,
            PotionEffectType.BLINDNESS,
            PotionEffectType.HUNGER,
            PotionEffectType.NAUSEA,
            PotionEffectType.WITHER
    );

    /**
     * Smaller pool shared by CURSED and LEGENDARY rolls. Types that also appear in the common pool
     * compete across rarities through usedTypes.
     */
    private static final List<PotionEffectType> CURSED_LEGENDARY_POOL = List.of(
            PotionEffectType.INVISIBILITY,
            PotionEffectType.SPEED,
            PotionEffectType.STRENGTH,
            PotionEffectType.JUMP_BOOST,
            PotionEffectType.DOLPHINS_GRACE
    );

    /**
     * Used as the duration in ticks, so effects last until they are removed.
     */
    private static final int INFINITE = Integer.MAX_VALUE;

    /**
     * Current effect per player. Every method that puts or removes an entry also adds or removes
     * that entry's type in usedTypes.
     */
    private final Map<UUID, PlayerEffectData> playerEffects = new HashMap<>();
    private final Set<PotionEffectType> usedTypes = new HashSet<>();
    /**
     * Types taken out into tokens. They are excluded from random picks until applyFromToken gives
     * the type to a player.
     */
    private final Set<PotionEffectType> withdrawnEffects = new HashSet<>(); // protected effects
    /**
     * Players whose first hit has been used. A player's entry is cleared when their effect is
     * removed or withdrawn.
     */
    private final Set<UUID> firstHitUsed = new HashSet<>();

    private final Random random = new Random();

    //  Public Accessors

    public PlayerEffectData getPlayerData(Player player) {
        return playerEffects.get(player.getUniqueId());
    }

    public boolean hasEffect(Player player) {
        return playerEffects.containsKey(player.getUniqueId());
    }

    public boolean hasUsedFirstHit(Player player) {
        return firstHitUsed.contains(player.getUniqueId());
    }

    public void markFirstHitUsed(Player player) {
        firstHitUsed.add(player.getUniqueId());
    }

    public boolean isEffectInUse(PotionEffectType type) {
        return usedTypes.contains(type) || withdrawnEffects.contains(type);
    }

    public void restoreFromData(UUID uuid, PlayerEffectData data) {
        playerEffects.put(uuid, data);
        usedTypes.add(data.getEffectType());
    }

    // Effect Assignment

    public PlayerEffectData assignRandomEffect(Player player) {
        RarityType rarity = pickRarity();
        List<PotionEffectType> pool = availableFrom(rarity);

        // For example, a roll of 95 gives CURSED; if all five cursed-pool types are taken, the
        // COMMON pool is tried instead. A COMMON or RARE roll with an empty pool falls back to
        // CURSED, and null is returned only when both pools are exhausted.
        if (pool.isEmpty()) {
            rarity = (rarity == RarityType.CURSED || rarity == RarityType.LEGENDARY)
                    ? RarityType.COMMON : RarityType.CURSED;
            pool = availableFrom(rarity);
        }
        if (pool.isEmpty()) return null;

        PotionEffectType chosen = pool.get(random.nextInt(pool.size()));
        PlayerEffectData data = new PlayerEffectData(chosen, rarity, amplifierFor(rarity));

        playerEffects.put(player.getUniqueId(), data);
        usedTypes.add(chosen);
        applyBaseEffect(player, data);
        return data;
    }

    public void applyFromToken(Player player, PlayerEffectData data) {
        // Clearing the reservation first moves the type from withdrawn to in use by this player.
        withdrawnEffects.remove(data.getEffectType());
        
        playerEffects.put(player.getUniqueId(), data);
        usedTypes.add(data.getEffectType());
        applyBaseEffect(player, data);
    }

    public void removeEffect(Player player) {
        PlayerEffectData data = playerEffects.remove(player.getUniqueId());
        if (data == null) return;

        usedTypes.remove(data.getEffectType());
        firstHitUsed.remove(player.getUniqueId());
        player.removePotionEffect(data.getEffectType());
        removeSecondaryEffects(player, data);
    }

    /**
     * Works like removeEffect, but the type moves to withdrawnEffects so that no random roll hands
     * it to someone else while it sits in a token.
     */
    public PlayerEffectData withdrawEffect(Player player) {
        PlayerEffectData data = playerEffects.remove(player.getUniqueId());
        if (data == null) return null;

        usedTypes.remove(data.getEffectType());
        withdrawnEffects.add(data.getEffectType()); // protect it
        firstHitUsed.remove(player.getUniqueId());
        player.removePotionEffect(data.getEffectType());
        removeSecondaryEffects(player, data);
        return data;
    }

    public PlayerEffectData rerollEffect(Player player) {
        // The old type is freed before picking, so the reroll can land on the same type again.
        removeEffect(player);
        return assignRandomEffect(player);
    }

    public void reApplyEffect(Player player) {
        PlayerEffectData data = playerEffects.get(player.getUniqueId());
        if (data != null) applyBaseEffect(player, data);
    }

    public Map<UUID, PlayerEffectData> getAllPlayerEffects() {
        // Read-only view that still reflects later changes to the map.
        return Collections.unmodifiableMap(playerEffects);
    }

    // Helpers

    private List<PotionEffectType> availableFrom(RarityType rarity) {
        // Works on a copy, so removeAll never touches the shared immutable pools.
        List<PotionEffectType> base = new ArrayList<>(
                rarity == RarityType.CURSED || rarity == RarityType.LEGENDARY
                        ? CURSED_LEGENDARY_POOL : COMMON_RARE_POOL);
        base.removeAll(usedTypes);
        base.removeAll(withdrawnEffects); // also exclude protected effects
        return base;
    }

    /**
     * Package-visible mapping. An amplifier of 1 shows in game as level II, so COMMON is II, RARE
     * is III, and CURSED and LEGENDARY are IV.
     */
    int amplifierFor(RarityType rarity) {
        return switch (rarity) {
            case COMMON -> 1;
            case RARE -> 2;
            default -> 3;
        };
    }

    private RarityType pickRarity() {
        // Rolls 0 to 99: 0 to 59 gives COMMON (60%), 60 to 89 RARE (30%), 90 to 96 CURSED (7%) and
        // 97 to 99 LEGENDARY (3%).
        int roll = random.nextInt(100);
        if (roll < 60) return RarityType.COMMON;
        if (roll < 90) return RarityType.RARE;
        if (roll < 97) return RarityType.CURSED;
        return RarityType.LEGENDARY;
    }

    public void applyBaseEffect(Player player, PlayerEffectData data) {
        // The ambient, particle and icon flags are all true here, while the legendary passives
        // below hide particles and icon.
        player.addPotionEffect(new PotionEffect(
                data.getEffectType(), INFINITE, data.getAmplifier(), true, true, true));
        if (data.getRarity() == RarityType.LEGENDARY) {
            applyLegendaryPassives(player, data.getEffectType());
        }
    }

    private void applyLegendaryPassives(Player player, PotionEffectType type) {
        // Legendary invisibility adds Speed II and legendary strength adds Haste II, both lasting
        // until removed.
        if (type.equals(PotionEffectType.INVISIBILITY)) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, INFINITE, 1, true, false, false));
        } else if (type.equals(PotionEffectType.STRENGTH)) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, INFINITE, 1, true, false, false));
        }
    }

    /**
     * Removes the extra effects tied to legendary and cursed types. It removes the whole effect
     * type, so the same type gained from elsewhere is removed too.
     */
    private void removeSecondaryEffects(Player player, PlayerEffectData data) {
        PotionEffectType type = data.getEffectType();
        if (data.getRarity() == RarityType.LEGENDARY) {
            if (type.equals(PotionEffectType.INVISIBILITY)) {
                player.removePotionEffect(PotionEffectType.SPEED);
            } else if (type.equals(PotionEffectType.STRENGTH)) {
                player.removePotionEffect(PotionEffectType.HASTE);
            } else if (type.equals(PotionEffectType.DOLPHINS_GRACE)) {
                player.removePotionEffect(PotionEffectType.SPEED);
                player.removePotionEffect(PotionEffectType.REGENERATION);
            }
        }
        if (data.getRarity() == RarityType.CURSED) {
            if (type.equals(PotionEffectType.DOLPHINS_GRACE)) {
                player.removePotionEffect(PotionEffectType.SLOWNESS);
            } else if (type.equals(PotionEffectType.INVISIBILITY)) {
                player.removePotionEffect(PotionEffectType.GLOWING);
            }
        }
    }
}
