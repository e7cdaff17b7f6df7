// Stand-in for the Paper API, not the real server: the potion effect types, each named by its key.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * Only these twenty-three types exist here, far fewer than on the real server, so values() sees
 * just these. Each constructor call appends itself to VALUES, so values() lists them in
 * declaration order.
 */
public final class PotionEffectType implements Keyed {

    // Declared before the constants, which add themselves to it.
    private static final List<PotionEffectType> VALUES = new ArrayList<>();

    public static final PotionEffectType SPEED           = new PotionEffectType("speed");
    public static final PotionEffectType SLOWNESS        = new PotionEffectType("slowness");
    public static final PotionEffectType HASTE           = new PotionEffectType("haste");
    public static final PotionEffectType MINING_FATIGUE  = new PotionEffectType("mining_fatigue");
    public static final PotionEffectType STRENGTH        = new PotionEffectType("strength");
    public static final PotionEffectType JUMP_BOOST      = new PotionEffectType("jump_boost");
    public static final PotionEffectType NAUSEA          = new PotionEffectType("nausea");
    public static final PotionEffectType REGENERATION    = new PotionEffectType("regeneration");
    public static final PotionEffectType RESISTANCE      = new PotionEffectType("resistance");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("fire_resistance");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType("water_breathing");
    public static final PotionEffectType INVISIBILITY    = new PotionEffectType("invisibility");
    public static final PotionEffectType BLINDNESS       = new PotionEffectType("blindness");
    public static final PotionEffectType NIGHT_VISION    = new PotionEffectType("night_vision");
    public static final PotionEffectType HUNGER          = new PotionEffectType("hunger");
    public static final PotionEffectType WEAKNESS        = new PotionEffectType("weakness");
    public static final PotionEffectType POISON          = new PotionEffectType("poison");
    public static final PotionEffectType WITHER          = new PotionEffectType("wither");
    public static final PotionEffectType HEALTH_BOOST    = new PotionEffectType("health_boost");
    public static final PotionEffectType ABSORPTION      = new PotionEffectType("absorption");
    public static final PotionEffectType SATURATION      = new PotionEffectType("saturation");
    public static final PotionEffectType GLOWING         = new PotionEffectType("glowing");
    public static final PotionEffectType DOLPHINS_GRACE  = new PotionEffectType("dolphins_grace");

    private final NamespacedKey key;

    private PotionEffectType(String key) {
        this.key = NamespacedKey.minecraft(key);
        VALUES.add(this);
    }

    @Override
    public NamespacedKey getKey() { return key; }

    public static PotionEffectType[] values() { return VALUES.toArray(new PotionEffectType[0]); }
}
