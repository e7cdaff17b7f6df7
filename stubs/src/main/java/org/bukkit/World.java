// Stand-in for the Paper API, not the real server: one world holding entities and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

public class World {

    final List<Entity>    entities = new ArrayList<>();
    private final List<ItemStack> drops    = new ArrayList<>();

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    /** What was dropped stays here, where a test can pick it up; nothing ever despawns. */
    public List<ItemStack> getDrops() { return drops; }

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item.clone());
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawnEntity(location, type, SpawnReason.CUSTOM);
    }

    /** Fires CreatureSpawnEvent; a cancelled spawn leaves the world as it was. */
    public Entity spawnEntity(Location location, EntityType type, SpawnReason reason) {
        LivingEntity entity = type.isHostile()
                ? new Monster(type, location) : new LivingEntity(type, UUID.randomUUID(), location);
        entities.add(entity);
        CreatureSpawnEvent event = new CreatureSpawnEvent(entity, reason);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) entities.remove(entity);
        return entity;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
    }
}
