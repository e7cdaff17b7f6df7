// Stand-in for the Paper API, not the real server.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
