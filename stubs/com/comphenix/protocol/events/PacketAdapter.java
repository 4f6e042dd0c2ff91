// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketAdapter), for running B1Guard
// without a Minecraft server: a listener for some packet types that handles only what it
// overrides. The stand-in calls listeners in the order they were added, whatever their priority.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {}

    @Override
    public void onPacketSending(PacketEvent event) {}

    @Override
    public List<PacketType> getTypes() { return types; }
}
