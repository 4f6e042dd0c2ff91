/*
 * Starts the anti-cheat: onEnable loads the config, builds the ban and player-data managers, and
 * stops if ProtocolLib is absent. Otherwise it creates the packet manager, starts a per-tick task,
 * and registers the listeners and the command. Each tick the task walks every online player,
 * advances their join tick counter and refreshes the liquid and ground flags on their PlayerData
 * for checks to read. A static instance, set first in onEnable, lets checks reach the config, the
 * ban manager, the debug flag and the shared per-player alert cooldown.
 */
package me.soltevo.b1guard;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.soltevo.b1guard.commands.B1GuardCommand;
import me.soltevo.b1guard.commands.B1GuardGui;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.data.PlayerDataManager;
import me.soltevo.b1guard.listeners.PlayerListener;
import me.soltevo.b1guard.packet.PacketManager;
import me.soltevo.b1guard.utils.BanManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class B1GuardPlugin extends JavaPlugin {
    
    /**
     * Set at the very start of onEnable and null before that, so getInstance returns null to
     * anything running earlier.
     */
    private static B1GuardPlugin instance;
    private PlayerDataManager playerDataManager;
    private PacketManager packetManager;
    private BanManager banManager;
    /**
     * Last alert time in milliseconds for each player UUID, read and written only by canSendAlert.
     */
    private final Map<UUID, Long> alertCooldowns = new ConcurrentHashMap<>();
    private boolean debugMode = false;
    private long enableTime;
    
    @Override
    public void onEnable() {
        instance = this;
        // Wall-clock start time in milliseconds, exposed through getEnableTime.
        this.enableTime = System.currentTimeMillis();
        
        // Save default config
        saveDefaultConfig();
        
        // Initialize debug mode
        debugMode = getConfig().getBoolean("general.debug-mode", false);
        
        // Initialize managers
        this.banManager = new BanManager(this);
        // Created before the ProtocolLib test, so onDisable still has a manager to clear when
        // enabling stops early.
        this.playerDataManager = new PlayerDataManager();
        
        // Check for ProtocolLib
        if (getServer().getPluginManager().getPlugin("ProtocolLib") == null) {
            getLogger().severe("ProtocolLib is required but not found! Disabling...");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here leaves packetManager null and skips the tick task, the listeners and
            // the command registration.
            return;
        }
        
        // Initialize packet manager
        this.packetManager = new PacketManager(this);
        
        // Start background tasks
        startBackgroundTasks();
        
        // Register listeners
        registerListeners();
        
        // Register commands
        registerCommands();
        
        getLogger().info("B1-Guard v2.0 initialized successfully.");
        getLogger().info("Loaded " + playerDataManager.getLoadedChecks() + " detection modules.");
        
        if (debugMode) {
            getLogger().warning("DEBUG MODE ENABLED - Expect verbose logging");
        }
    }
    
    private void startBackgroundTasks() {
        // Environment flag updater (runs every tick)
        getServer().getScheduler().runTaskTimer(this, () -> {
            // The task first runs after one tick and then every tick, so this loop repeats for
            // each online player at server tick rate.
            for (Player p : getServer().getOnlinePlayers()) {
                PlayerData data = playerDataManager.getPlayerData(p);
                if (data == null) continue;
                
                // Feeds the join grace period in Check, which ignores flags until this counter
                // reaches general.join-grace-ticks.
                data.incrementTicksSinceJoin();
                
                // Update environment context
                updatePlayerContext(data, p);
                
                // Performance profiling (if enabled)
                if (getConfig().getBoolean("performance.profile-performance", false)) {
                    // profilePlayer times one pass over the player's checks with System.nanoTime
                    // and warns above 100,000 ns. The figure is logged in ms, so 250,000 ns prints
                    // as 0.25ms.
                    profilePlayer(data);
                }
            }
        }, 1L, 1L);
    }
    
    private void updatePlayerContext(PlayerData data, Player p) {
        Location loc = p.getLocation();
        Block block = loc.getBlock();
        
        // Liquid detection
        boolean inLiquid = block.isLiquid() || block.getRelative(BlockFace.DOWN).isLiquid();
        // True when either the feet block or the block under it is liquid; the two separate flags
        // record which case applied.
        data.setInLiquid(inLiquid);
        data.setLiquidAt(block.isLiquid());
        data.setLiquidBelow(block.getRelative(BlockFace.DOWN).isLiquid());
        
        // Ground detection
        boolean onSolid = isOnSolidGround(loc);
        data.setSolidBelow(onSolid);
    }
    
    /**
     * Samples a 3x3 grid of points 0.3 blocks apart, half a block below the feet, and returns on
     * the first solid one. A player centred at x=10.8 over air still counts as grounded when block
     * 11 below is solid, because the dx=+0.3 sample lands at x=11.1.
     */
    private boolean isOnSolidGround(Location loc) {
        // Check multiple points for better detection
        double[] offsets = {-0.3, 0, 0.3};
        for (double dx : offsets) {
            for (double dz : offsets) {
                Material type = loc.clone().add(dx, -0.5, dz).getBlock().getType();
                if (type.isSolid()) return true;
            }
        }
        
        // Check for climbable blocks at feet
        Material atFeet = loc.getBlock().getType();
        return atFeet == Material.LADDER || atFeet == Material.VINE ||
               atFeet == Material.TWISTING_VINES || atFeet == Material.WEEPING_VINES ||
               atFeet == Material.TWISTING_VINES_PLANT || atFeet == Material.WEEPING_VINES_PLANT ||
               atFeet == Material.CAVE_VINES || atFeet == Material.CAVE_VINES_PLANT ||
               atFeet == Material.SCAFFOLDING || atFeet == Material.COBWEB;
    }
    
    private void profilePlayer(PlayerData data) {
        long startTime = System.nanoTime();
        data.getChecks().forEach(check -> check.getName().length()); // Dummy check
        long elapsed = System.nanoTime() - startTime;
        
        if (elapsed > 100000L) { // More than 100 microseconds
            getLogger().warning("High CPU usage detected for " + 
                data.getPlayer().getName() + ": " + (elapsed / 1_000_000.0) + "ms");
        }
    }
    
    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new B1GuardGui(), this);
    }
    
    private void registerCommands() {
        B1GuardCommand cmd = new B1GuardCommand();
        // Bukkit returns null here if b1guard is not declared in plugin.yml.
        getCommand("b1guard").setExecutor(cmd);
    }
    
    @Override
    public void onDisable() {
        // Cleanup
        if (playerDataManager != null) {
            playerDataManager.clearAll();
        }
        
        getLogger().info("B1-Guard disabled. Thanks for playing fair!");
    }
    
    // Getters
    public static B1GuardPlugin getInstance() {
        return instance;
    }
    
    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }
    
    public BanManager getBanManager() {
        return banManager;
    }
    
    public boolean isDebugMode() {
        return debugMode;
    }
    
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    
    public long getEnableTime() {
        return enableTime;
    }
    
    /**
     * Returns true and stores the current time when the player has no entry or more than 3000 ms
     * have passed. After an alert at t=1000 ms, every call returns false until t passes 4000 ms. A
     * false result leaves the stored time unchanged.
     */
    public boolean canSendAlert(UUID playerUuid) {
        Long lastAlert = alertCooldowns.get(playerUuid);
        if (lastAlert == null || (System.currentTimeMillis() - lastAlert > 3000L)) {
            alertCooldowns.put(playerUuid, System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
