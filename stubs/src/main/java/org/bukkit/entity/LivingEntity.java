// Stand-in for the Paper API, not the real server: an entity with health, attributes and potion effects.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private final Map<PotionEffectType, PotionEffect> effects    = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance>   attributes = new EnumMap<>(Attribute.class);
    private double health = 20;
    private Player killer;

    public LivingEntity(EntityType type, UUID uuid, Location location) {
        super(type, uuid, location);
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(20));
        attributes.put(Attribute.ATTACK_DAMAGE, new AttributeInstance(2));
    }

    /** An effect replaces any of the same type. */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    /** Null when the entity has no effect of the type. */
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    /** The server calls this each tick: every effect loses a tick and one that runs out is gone. */
    public void tickEffects() {
        effects.replaceAll((type, effect) -> effect.withDuration(effect.getDuration() - 1));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }

    public double getHealth() { return health; }

    /** As on the real server, health below 0 or above the maximum is refused. */
    public void setHealth(double health) {
        if (health < 0 || health > attributes.get(Attribute.MAX_HEALTH).getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and the maximum, was " + health);
        }
        this.health = health;
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    /** Lowers health by the amount, to no less than 0. */
    public void damage(double amount, Entity source) { health = Math.max(0, health - amount); }

    /** The player credited with this entity's death, or null. */
    public Player getKiller() { return killer; }

    public void setKiller(Player killer) { this.killer = killer; }
}
