// Stand-in for the Paper API, not the real server: an event whose outcome a listener can stop.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
