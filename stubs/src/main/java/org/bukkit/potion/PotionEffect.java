// Stand-in for the Paper API, not the real server: an effect of a type, level and duration in ticks.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final int              duration;
    private final int              amplifier;
    private final boolean          ambient;
    private final boolean          particles;
    private final boolean          icon;

    /** The icon shows when the particles do. */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier, ambient, particles, particles);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier,
                        boolean ambient, boolean particles, boolean icon) {
        this.type      = type;
        this.duration  = duration;
        this.amplifier = amplifier;
        this.ambient   = ambient;
        this.particles = particles;
        this.icon      = icon;
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }

    /** 0 is level I. */
    public int getAmplifier() { return amplifier; }

    public PotionEffect withDuration(int ticks) {
        return new PotionEffect(type, ticks, amplifier, ambient, particles, icon);
    }
}
