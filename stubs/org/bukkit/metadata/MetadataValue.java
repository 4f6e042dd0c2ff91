// Stand-in for the Bukkit API (org.bukkit.metadata.MetadataValue), for running B1Guard without a
// Minecraft server.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Plugin getOwningPlugin();
}
