// Stand-in for the Bukkit API (org.bukkit.metadata.FixedMetadataValue), for running B1Guard
// without a Minecraft server: a value one plugin stores on an entity. Only its owner is read, so
// the value itself is not kept.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owner;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.owner = owner;
    }

    @Override
    public Plugin getOwningPlugin() { return owner; }
}
