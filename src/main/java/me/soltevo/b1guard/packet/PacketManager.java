/*
 * Feeds ProtocolLib packet traffic into per-player PlayerData. Incoming arm-swing packets are
 * counted as clicks, and incoming movement packets are merged with the last known position and
 * rotation and passed to the movement processor, followed by one velocity-processor tick. Outgoing
 * velocity packets addressed to the player's own entity are scaled and handed to the velocity
 * processor. When the cancel-movement flag is set, the movement packet is dropped and the player
 * is teleported back on the main thread.
 */
package me.soltevo.b1guard.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PacketManager {

    private final B1GuardPlugin plugin;

    /**
     * Listeners are registered during construction, so each instance adds its own pair of packet
     * listeners.
     */
    public PacketManager(B1GuardPlugin plugin) {
        this.plugin = plugin;
        registerListeners();
    }

    private void registerListeners() {
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(plugin, ListenerPriority.NORMAL,
                        PacketType.Play.Client.POSITION,
                        PacketType.Play.Client.POSITION_LOOK,
                        PacketType.Play.Client.LOOK,
                        PacketType.Play.Client.ARM_ANIMATION) {
                    @Override
                    public void onPacketReceiving(PacketEvent event) {
                        Player player = event.getPlayer();
                        if (player == null) {
                            return;
                        }
                        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(player);
                        if (data == null)
                            return;

                        // Swings are counted and returned early so they never reach the movement
                        // handling below.
                        if (event.getPacketType() == PacketType.Play.Client.ARM_ANIMATION) {
                            data.addClick();
                            return;
                        }

                        PacketType type = event.getPacketType();
                        // POSITION_LOOK sets both flags. For a packet lacking position or
                        // rotation, the missing parts are filled from the movement processor's
                        // last values so handle always receives a full state.
                        boolean isPos = type == PacketType.Play.Client.POSITION
                                || type == PacketType.Play.Client.POSITION_LOOK;
                        boolean isLook = type == PacketType.Play.Client.LOOK
                                || type == PacketType.Play.Client.POSITION_LOOK;

                        // Doubles 0 to 2 hold x, y and z; floats 0 and 1 hold yaw and pitch.
                        double x = isPos ? event.getPacket().getDoubles().read(0) : data.getMovementProcessor().getX();
                        double y = isPos ? event.getPacket().getDoubles().read(1) : data.getMovementProcessor().getY();
                        double z = isPos ? event.getPacket().getDoubles().read(2) : data.getMovementProcessor().getZ();
                        float yaw = isLook ? event.getPacket().getFloat().read(0) : data.getMovementProcessor().getYaw();
                        float pitch = isLook ? event.getPacket().getFloat().read(1)
                                : data.getMovementProcessor().getPitch();
                        // The ground flag is read from every movement packet type, including
                        // look-only ones.
                        boolean onGround = event.getPacket().getBooleans().read(0);

                        data.getMovementProcessor().handle(x, y, z, yaw, pitch, onGround, isPos, isLook);

                        // The velocity processor ticks once per movement packet, after the
                        // movement has been handled.
                        data.getVelocityProcessor().onTick();

                        // Read after handle, so a check reacting to this very packet can cancel
                        // it; clearing the flag makes one raise drop only one packet.
                        if (data.isCancelMovement()) {
                            event.setCancelled(true);
                            data.setCancelMovement(false);
                            // The teleport is scheduled onto the main server thread, since packet
                            // receiving may run off it. The player is sent to their server-side
                            // location, which the cancelled packet never updated, raised by
                            // 0.000001.
                            Bukkit.getScheduler().runTask(plugin, () -> {
                                Location loc = event.getPlayer().getLocation();
                                loc.setY(loc.getY() + 0.000001);
                                event.getPlayer().teleport(loc);
                            });
                        }
                    }
                });

        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(plugin, ListenerPriority.NORMAL,
                        PacketType.Play.Server.ENTITY_VELOCITY) {
                    @Override
                    public void onPacketSending(PacketEvent event) {
                        // Any exception while reading the packet is swallowed, and the packet is
                        // still sent unchanged.
                        try {
                            if (event.getPlayer() == null)
                                return;
                            PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager()
                                    .getPlayerData(event.getPlayer());
                            if (data == null)
                                return;

                            // Velocity packets for other entities are ignored; only the receiving
                            // player's own velocity is recorded.
                            int entityId = event.getPacket().getIntegers().read(0);
                            if (entityId != event.getPlayer().getEntityId()) {
                                return;
                            }

                            // The packet's integer components are divided by 8000, so a raw 4000
                            // becomes 0.5.
                            double velX = event.getPacket().getIntegers().read(1) / 8000.0;
                            double velY = event.getPacket().getIntegers().read(2) / 8000.0;
                            double velZ = event.getPacket().getIntegers().read(3) / 8000.0;

                            data.getVelocityProcessor().handleServerVelocity(velX, velY, velZ);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }
}
