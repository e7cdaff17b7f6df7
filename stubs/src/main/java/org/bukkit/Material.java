// Stand-in for the Paper API, not the real server: the item types that the plug-in and its tests use.
package org.bukkit;

public enum Material {
    AIR, PAPER, DIRT, GOLD_INGOT, DIAMOND, NETHERITE_INGOT, OAK_LOG, COBBLESTONE, IRON_INGOT,
    DIAMOND_BLOCK, BARRIER, ANVIL;

    public boolean isAir() { return this == AIR; }

    /** Every type listed here stacks to 64 on the real server. */
    public int getMaxStackSize() { return 64; }
}
