// Stand-in for the Paper API, not the real server: a point in a world.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    public World getWorld() { return world; }
}
