// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketContainer), for running B1Guard
// without a Minecraft server: a packet's fields, by type and index.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

public class PacketContainer {
    private final PacketType type;
    /**
     * These stores are made here, not bound to a real packet object as in ProtocolLib.
     */
    private final StructureModifier<Double> doubles = new StructureModifier<>();
    private final StructureModifier<Float> floats = new StructureModifier<>();
    private final StructureModifier<Boolean> booleans = new StructureModifier<>();
    private final StructureModifier<Integer> integers = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() { return type; }
    public StructureModifier<Double> getDoubles() { return doubles; }
    public StructureModifier<Float> getFloat() { return floats; }
    public StructureModifier<Boolean> getBooleans() { return booleans; }
    public StructureModifier<Integer> getIntegers() { return integers; }
}
