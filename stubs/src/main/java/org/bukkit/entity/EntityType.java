// Stand-in for the Paper API, not the real server: the entity types the plug-in and its tests use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(false), ZOMBIE(true), SKELETON(true), PIG(false);

    private final boolean hostile;

    EntityType(boolean hostile) { this.hostile = hostile; }

    /** Whether World.spawnEntity makes a Monster of this type. */
    public boolean isHostile() { return hostile; }
}
