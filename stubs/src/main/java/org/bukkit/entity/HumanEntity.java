// Stand-in for the Paper API, not the real server: the kind of entity that clicks in inventories.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class HumanEntity extends LivingEntity {

    protected HumanEntity(UUID uuid, Location location) { super(EntityType.PLAYER, uuid, location); }
}
