// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolLibrary), for running B1Guard without a
// Minecraft server.
package com.comphenix.protocol;

public class ProtocolLibrary {
    private static ProtocolManager protocolManager;

    public static ProtocolManager getProtocolManager() { return protocolManager; }

    /**
     * Stand-in only: set when the stand-in server starts with ProtocolLib, and cleared without it.
     */
    public static void setProtocolManager(ProtocolManager manager) { protocolManager = manager; }
}
