// Stand-in for ProtocolLib (com.comphenix.protocol.reflect.StructureModifier), for running B1Guard
// without a Minecraft server: the fields of one type in a packet, in order.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {
    private final List<T> values = new ArrayList<>();

    public T read(int index) {
        // An index not yet written throws here, unlike ProtocolLib.
        return values.get(index);
    }

    /**
     * Writes the fields in order: index must be one already written or the next one.
     */
    public StructureModifier<T> write(int index, T value) {
        if (index == values.size()) {
            values.add(value);
        } else {
            values.set(index, value);
        }
        return this;
    }
}
