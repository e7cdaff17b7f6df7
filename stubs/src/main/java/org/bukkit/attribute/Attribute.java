// Stand-in for the Paper API, not the real server.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH, ATTACK_DAMAGE }
