// Stand-in for ProtocolLib (com.comphenix.protocol.events.ListenerPriority), for running B1Guard
// without a Minecraft server.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    /**
     * Only NORMAL in this stub; ProtocolLib also has LOWEST, LOW, HIGH, HIGHEST and MONITOR.
     */
    NORMAL
}
