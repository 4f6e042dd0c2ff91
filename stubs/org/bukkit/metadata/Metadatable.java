// Stand-in for the Bukkit API (org.bukkit.metadata.Metadatable), for running B1Guard without a
// Minecraft server.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface Metadatable {
    void setMetadata(String key, MetadataValue value);
    boolean hasMetadata(String key);
    void removeMetadata(String key, Plugin owner);
}
