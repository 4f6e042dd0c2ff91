// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer), for running B1Guard without a Minecraft
// server.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
}
