// Stand-in for the Bukkit API (org.bukkit.event.Listener), for running B1Guard without a Minecraft
// server.
package org.bukkit.event;

public interface Listener {
}
