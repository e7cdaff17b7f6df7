// Stand-in for the Paper API, not the real server: a hostile mob.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Monster extends LivingEntity {

    public Monster(EntityType type, Location location) { super(type, UUID.randomUUID(), location); }
}
