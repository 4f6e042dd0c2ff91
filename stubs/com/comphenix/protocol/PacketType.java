// Stand-in for ProtocolLib (com.comphenix.protocol.PacketType), for running B1Guard without a
// Minecraft server: the packet types B1Guard listens to.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    /**
     * Only these five types exist in this stub; ProtocolLib defines one for each protocol packet.
     */
    public static class Play {
        public static class Client {
            public static final PacketType POSITION = new PacketType("POSITION");
            public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK");
            public static final PacketType LOOK = new PacketType("LOOK");
            public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION");
        }

        public static class Server {
            public static final PacketType ENTITY_VELOCITY = new PacketType("ENTITY_VELOCITY");
        }
    }
}
