// Stand-in for ProtocolLib's protocol manager: hands the packets that the stand-in console makes
// to the listeners registered for their type.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Player;

public class StandInProtocolManager implements ProtocolManager {
    private final List<PacketListener> listeners = new ArrayList<>();

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    /**
     * A packet from the player's client; true when a listener cancelled it.
     */
    public boolean receive(Player player, PacketContainer packet) {
        return dispatch(player, packet, true);
    }

    /**
     * A packet from the server to the player's client; true when a listener cancelled it.
     */
    public boolean send(Player player, PacketContainer packet) {
        return dispatch(player, packet, false);
    }

    private boolean dispatch(Player player, PacketContainer packet, boolean receiving) {
        PacketEvent event = new PacketEvent(player, packet);
        // Listeners run in the order they were added, whatever their ListenerPriority, unlike
        // ProtocolLib.
        for (PacketListener listener : listeners) {
            if (!listener.getTypes().contains(packet.getType())) continue;
            if (receiving) {
                listener.onPacketReceiving(event);
            } else {
                listener.onPacketSending(event);
            }
        }
        return event.isCancelled();
    }
}
