// Stand-in for the Paper API, not the real server: something with a place in the world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final EntityType type;
    private final UUID       uuid;
    private Location         location;
    private boolean          inWater;

    public Entity(EntityType type, UUID uuid, Location location) {
        this.type     = type;
        this.uuid     = uuid;
        this.location = location;
    }

    public EntityType getType() { return type; }

    public UUID getUniqueId() { return uuid; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public void teleport(Location to) { location = to; }

    public boolean isInWater() { return inWater; }

    /** There are no blocks here, so whoever drives the server says when an entity is in water. */
    public void setInWater(boolean inWater) { this.inWater = inWater; }

    /** The other entities within x, y and z blocks of this one on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream()
                .filter(other -> other != this
                        && Math.abs(other.location.x() - location.x()) <= x
                        && Math.abs(other.location.y() - location.y()) <= y
                        && Math.abs(other.location.z() - location.z()) <= z)
                .toList();
    }
}
