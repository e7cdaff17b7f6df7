// Stand-in for the Paper API, not the real server: what PluginManager.callEvent hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
