// Stand-in for the Minecraft server's console and its clients: each line of input is a console
// command, or a word that plays what a server operator or a client would do (join, move, click).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Console {
    private final StandInServer server;
    private long waitUntil;

    public Console(StandInServer server) {
        this.server = server;
    }

    /**
     * Reads the lines on another thread and runs each on this one, the main thread, between
     * ticks, until stop or the end of the input.
     */
    public void run(Reader input) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(input)) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        while (true) {
            server.getScheduler().tick();
            while (server.getScheduler().getCurrentTick() >= waitUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.equals("stop")) {
                    server.stop();
                    return;
                }
                try {
                    handle(line);
                } catch (RuntimeException e) {
                    server.print("Could not run '" + line + "': " + e);
                }
            }
            nextTick += 50_000_000L;
            long sleep = nextTick - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
        }
    }

    private void handle(String line) {
        String[] w = line.split(" ");
        switch (w[0]) {
            case "":
                break;
            case "join":
                server.join(w[1]);
                break;
            case "quit":
                server.quit(player(w[1]));
                break;
            case "op":
            case "deop":
                player(w[1]).setOp(w[0].equals("op"));
                break;
            case "perm":
                player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
                break;
            case "as":
                server.dispatchCommand(player(w[1]), rest(line, 2).replaceFirst("^/", ""));
                break;
            case "tab": {
                CommandSender sender = w[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(w[1]);
                server.print("Completions: " + server.tabComplete(sender, rest(line, 2)));
                break;
            }
            case "wait":
                waitUntil = server.getScheduler().getCurrentTick() + Long.parseLong(w[1]);
                break;
            case "pos":
                move(w, PacketType.Play.Client.POSITION, true, false);
                break;
            case "look":
                move(w, PacketType.Play.Client.LOOK, false, true);
                break;
            case "poslook":
                move(w, PacketType.Play.Client.POSITION_LOOK, true, true);
                break;
            case "swing":
                receive(player(w[1]), new PacketContainer(PacketType.Play.Client.ARM_ANIMATION));
                break;
            case "knockback": {
                StandInPlayer player = player(w[1]);
                PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_VELOCITY);
                packet.getIntegers().write(0, player.getEntityId());
                for (int i = 1; i <= 3; i++) {
                    packet.getIntegers().write(i, (int) (Double.parseDouble(w[i + 1]) * 8000));
                }
                if (server.getProtocolManager().send(player, packet)) server.print("ENTITY_VELOCITY to " + w[1] + " cancelled");
                break;
            }
            case "attack":
                fire(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
                break;
            case "setblock":
                block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
                break;
            case "place": {
                Block block = block(w, 2);
                // The event fires while the block still has its old type, and the new type is set
                // only if no handler cancelled it. On a Bukkit server the block is already placed
                // when BlockPlaceEvent fires, and it is put back if the event is cancelled.
                if (fire(new BlockPlaceEvent(block, player(w[1])))) block.setType(Material.valueOf(w[5].toUpperCase()));
                break;
            }
            case "dig":
                fire(new BlockDamageEvent(player(w[1]), block(w, 2)));
                break;
            case "break": {
                Block block = block(w, 2);
                if (fire(new BlockBreakEvent(block, player(w[1])))) block.setType(Material.AIR);
                break;
            }
            case "open":
                player(w[1]).openInventory(player(w[1]).getInventory());
                break;
            case "close":
                player(w[1]).closeInventory();
                break;
            case "click": {
                StandInPlayer player = player(w[1]);
                StandInInventory view = player.getOpenView();
                if (view == null) throw new IllegalStateException(w[1] + " has no inventory open");
                fire(new InventoryClickEvent(view, player, view.getItem(Integer.parseInt(w[2])), w[3]));
                break;
            }
            case "draw":
                fire(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_AIR, new ItemStack(Material.BOW)));
                break;
            case "shoot":
                fire(new EntityShootBowEvent(player(w[1]), Float.parseFloat(w[2])));
                break;
            case "set":
                player(w[1]).set(w[2], w[3]);
                break;
            case "effect":
                player(w[1]).addPotionEffect(
                        new PotionEffect(PotionEffectType.getByName(w[2]), Integer.MAX_VALUE, Integer.parseInt(w[3])));
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line);
                break;
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    private Block block(String[] w, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /**
     * The line after its first words, spaces kept.
     */
    private static String rest(String line, int words) {
        int at = 0;
        for (int i = 0; i < words; i++) {
            at = line.indexOf(' ', at) + 1;
        }
        return line.substring(at);
    }

    /**
     * A movement packet: x y z, then yaw pitch, then on-ground, as the type carries them. The
     * player moves unless a listener cancels it.
     */
    private void move(String[] w, PacketType type, boolean position, boolean look) {
        StandInPlayer player = player(w[1]);
        PacketContainer packet = new PacketContainer(type);
        int at = 2;
        Double x = null, y = null, z = null;
        Float yaw = null, pitch = null;
        if (position) {
            x = Double.parseDouble(w[at++]);
            y = Double.parseDouble(w[at++]);
            z = Double.parseDouble(w[at++]);
            packet.getDoubles().write(0, x).write(1, y).write(2, z);
        }
        if (look) {
            yaw = Float.parseFloat(w[at++]);
            pitch = Float.parseFloat(w[at++]);
            packet.getFloat().write(0, yaw).write(1, pitch);
        }
        packet.getBooleans().write(0, Boolean.parseBoolean(w[at]));
        if (receive(player, packet)) player.move(x, y, z, yaw, pitch);
    }

    /**
     * True when no listener cancelled the packet; a cancelled one is printed.
     */
    private boolean receive(StandInPlayer player, PacketContainer packet) {
        if (!server.getProtocolManager().receive(player, packet)) return true;
        server.print(packet.getType() + " from " + player.getName() + " cancelled");
        return false;
    }

    /**
     * True when no handler cancelled the event; a cancelled one is printed.
     */
    private boolean fire(CancellableEvent event) {
        if (!server.getPluginManager().callEvent(event).isCancelled()) return true;
        server.print(event.getEventName() + " cancelled");
        return false;
    }
}
