// Stand-in for a Minecraft server with ProtocolLib installed, for running B1Guard without one: it
// loads the plugin named by plugin.yml on the classpath, keeps the online players, the world and
// the scheduler, and prints what a client would see. The stand-in console drives it.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final File folder;
    private final PrintStream out;
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInWorld world = new StandInWorld();
    private final StandInProtocolManager protocolManager = new StandInProtocolManager();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private int nextEntityId = 1;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public void sendMessage(String message) { print("[to CONSOLE] " + message); }

        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /**
     * Start command: [server folder, default run] [--without-protocollib], then console lines on
     * standard input until stop or its end.
     */
    public static void main(String[] args) throws Exception {
        String folder = "run";
        boolean protocolLib = true;
        for (String arg : args) {
            if (arg.equals("--without-protocollib")) {
                protocolLib = false;
            } else {
                folder = arg;
            }
        }
        StandInServer server = new StandInServer(new File(folder), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.start(protocolLib);
        new Console(server).run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /**
     * Registers ProtocolLib unless left out, then loads and enables the plugin that plugin.yml
     * names.
     */
    public void start(boolean withProtocolLib) throws Exception {
        Bukkit.setServer(this);
        ProtocolLibrary.setProtocolManager(withProtocolLib ? protocolManager : null);
        if (withProtocolLib) {
            load(new JavaPlugin() {}, new PluginDescriptionFile("ProtocolLib", "5.3.0", "com.comphenix.protocol.ProtocolLib"));
        }
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        load(plugin, description);
    }

    private void load(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), logger(description.getName()));
        pluginManager.addPlugin(plugin);
        print("[INFO] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        return logger;
    }

    /**
     * Disables the plugins in the reverse order of loading, so a plugin goes before those it
     * depends on.
     */
    public void stop() {
        print("[INFO] Stopping the server");
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    /**
     * Prints a line of output without its colour codes.
     */
    public void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    public StandInPlayer join(String name) {
        Location spawn = new Location(world, 0.5, 64, 0.5);
        StandInPlayer player = new StandInPlayer(this, name, nextEntityId++, spawn);
        online.put(name.toLowerCase(), player);
        // The join line is fixed and printed before the event fires, so a join message that a
        // listener changes or clears has no effect, unlike Bukkit, which broadcasts the event's
        // message after the event.
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        if (getPlayerExact(player.getName()) != player) return;
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        // As with joining, the quit line is fixed, so any quit message a listener sets on the
        // PlayerQuitEvent is not shown.
        print(player.getName() + " left the game");
    }

    /**
     * Runs a command line as a server does: the label, then the arguments split at each space.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        PluginCommand command = findCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * The completions for the last argument of a command line; a line that ends in a space asks
     * for the next, empty one.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        if (command == null) return new ArrayList<>();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) return command;
        }
        return null;
    }

    public StandInWorld getWorld() { return world; }
    public StandInProtocolManager getProtocolManager() { return protocolManager; }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        // This is a snapshot copy, whereas CraftBukkit returns an unmodifiable live view of the
        // online players.
        return new ArrayList<>(online.values());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    /**
     * The player of that exact name, or else the online player whose name it begins with most
     * closely.
     */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        for (StandInPlayer player : online.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer player : online.values()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is dropped, whereas Bukkit's inventory returns it from getHolder.
        return new StandInInventory(size, title);
    }
}
