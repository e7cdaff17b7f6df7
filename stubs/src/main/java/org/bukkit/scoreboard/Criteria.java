// Stand-in for the Paper API, not the real server: DUMMY scores change only when a plug-in sets them.
package org.bukkit.scoreboard;

public enum Criteria { DUMMY }
