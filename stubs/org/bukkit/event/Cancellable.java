// Stand-in for the Bukkit API (org.bukkit.event.Cancellable), for running B1Guard without a
// Minecraft server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
