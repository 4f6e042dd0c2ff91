// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketListener), for running B1Guard
// without a Minecraft server.
package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.PacketType;

public interface PacketListener {
    void onPacketReceiving(PacketEvent event);
    void onPacketSending(PacketEvent event);

    /**
     * Stand-in only: the packet types this listener is given.
     */
    List<PacketType> getTypes();
}
