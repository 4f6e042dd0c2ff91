// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolManager), for running B1Guard without a
// Minecraft server. standin.StandInProtocolManager implements it.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);
}
