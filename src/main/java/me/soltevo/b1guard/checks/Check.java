/*
 * Base for every detection: a subclass overrides the event hooks it needs and calls flag when it
 * sees a violation. flag runs a fixed pipeline: skip exempt players, decay the violation level
 * linearly by elapsed time, add an increase scaled by sensitivity, then act on the new level.
 * Depending on that level it bans, kicks, alerts staff and may pull the player back. Thresholds
 * and messages are read from the plugin config on each flag, keyed by a cleaned form of the check
 * name. The level is a double, and thresholds and displayed values use its truncated integer.
 */
package me.soltevo.b1guard.checks;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;

public abstract class Check {
    
    protected final PlayerData playerData;
    private final String name;
    private final CheckType type;
    /**
     * A fractional level: with the default sensitivity a normal flag adds 0.85, so every threshold
     * compares against the integer part.
     */
    private double violations = 0;
    private long lastFlagTime = 0;
    /**
     * Counts flags since the last alert; only an alert or resetViolations sets it back, and decay
     * never does.
     */
    private int consecutiveFlags = 0;
    /**
     * Starts at construction time, so the first flag also decays for the whole time since the
     * check was created.
     */
    private long lastDecayTime = System.currentTimeMillis();
    
    // Event Handlers
    public void handleMovement(MovementProcessor processor) {}
    /**
     * These hooks do nothing by default; a check overrides only the events it inspects.
     */
    public void handleAttack(EntityDamageByEntityEvent event) {}
    public void handleBlockPlace(BlockPlaceEvent event) {}
    public void handleBlockBreak(BlockBreakEvent event) {}
    public void handleBlockDamage(BlockDamageEvent event) {}
    public void handleInventoryClick(InventoryClickEvent event) {}
    public void handleShootBow(EntityShootBowEvent event) {}
    public void handleInventoryToggle(boolean open) {}
    
    public Check(PlayerData playerData, String name, CheckType type) {
        this.playerData = playerData;
        this.name = name;
        this.type = type;
    }
    
    /**
     * Order matters here. Decay runs before the increase, so a flag after a quiet spell builds on
     * the lowered level. consecutiveFlags is bumped before handleViolation, so the third flag in a
     * row can force an alert.
     */
    protected void flag(String info, boolean setback) {
        // 1. Bypass Check
        if (shouldBypass()) return;
        
        B1GuardPlugin plugin = B1GuardPlugin.getInstance();
        long now = System.currentTimeMillis();
        
        // 2. Decay System (linear decay)
        applyVlDecay(now);
        
        // 3. Calculate VL Increase
        double vlIncrease = calculateVlIncrease(info);
        violations += vlIncrease;
        
        // 4. Update State
        consecutiveFlags++;
        lastFlagTime = now;
        
        // 5. Handle Violation(s)
        handleViolation(plugin, info, setback);
    }
    
    /**
     * Exempt players return before any state changes, so neither violations nor consecutiveFlags
     * move for them.
     */
    private boolean shouldBypass() {
        // Permission check
        if (playerData.getPlayer().hasPermission("b1guard.bypass")) return true;
        
        // Op bypass (optional)
        if (B1GuardPlugin.getInstance().getConfig().getBoolean("general.ops-bypass", false) && 
            playerData.getPlayer().isOp()) return true;
        
        // Join grace period
        int graceTicks = B1GuardPlugin.getInstance().getConfig().getInt("general.join-grace-ticks", 60);
        // With the default of 60 ticks, flags during about the first three seconds after joining
        // are ignored.
        if (playerData.getTicksSinceJoin() < graceTicks) return true;
        
        return false;
    }
    
    private void applyVlDecay(long now) {
        B1GuardPlugin.getInstance().getConfig().getLong("general.vl-decay-seconds", 45L);
        double decayRate = B1GuardPlugin.getInstance().getConfig().getDouble("general.vl-decay-rate", 0.8);
        
        long timeSinceDecay = now - lastDecayTime;
        // Decay waits until at least a second has passed and then covers the whole gap. For VL
        // 5.0, 2.5 s since the last decay and rate 0.8, it gives 5.0 - 2.0 = 3.0, clamped at 0.
        if (timeSinceDecay >= 1000L) {
            double secondsPassed = timeSinceDecay / 1000.0;
            double decayAmount = secondsPassed * decayRate;
            violations = Math.max(0, violations - decayAmount);
            lastDecayTime = now;
        }
    }
    
    private double calculateVlIncrease(String info) {
        double baseIncrease = 1.0;
        
        // Check for severe violations
        if (info != null && info.toLowerCase().contains("severe")) {
            baseIncrease = 2.0;
        }
        
        // Apply sensitivity
        return baseIncrease * getSensitivity();
    }
    
    private double getSensitivity() {
        // Turns the display name into a config key. "Speed (Type A)" becomes "speed", while "Fly
        // (Type B)" becomes "fly(typeb)" and is cut at the parenthesis to "fly", giving
        // checks.fly.sensitivity.
        String checkKey = name.toLowerCase()
            .replace(" ", "")
            .replace("(typea)", "")
            .replace("typea", "");
        if (checkKey.contains("(")) {
            checkKey = checkKey.substring(0, checkKey.indexOf("("));
        }
        
        return B1GuardPlugin.getInstance().getConfig().getDouble("checks." + checkKey + ".sensitivity", 0.85);
    }
    
    private void handleViolation(B1GuardPlugin plugin, String info, boolean setback) {
        // Ban check first
        int banThreshold = plugin.getConfig().getInt("ban.threshold", 0);
        // A ban takes precedence over a kick, and returning also skips the alert and the setback.
        // The default threshold of 0 turns banning off.
        if (banThreshold > 0 && (int) violations >= banThreshold) {
            executeBan(info);
            return;
        }
        
        // Kick check
        int kickThreshold = plugin.getConfig().getInt("general.kick-threshold", 25);
        // With the default of 25 and 0.85 added per flag, the 30th flag without decay reaches it
        // (30 × 0.85 = 25.5).
        if (kickThreshold > 0 && (int) violations >= kickThreshold) {
            executeKick(info);
            return;
        }
        
        // Alert (with spam protection)
        int alertInterval = plugin.getConfig().getInt("general.alert-interval-vl", 5);
        // Uses the truncated VL, so several flags sharing one integer value can each alert, and a
        // VL of 0 also matches the modulus. Three consecutive flags force an alert regardless.
        // Either way the plugin's rate limit allows one alert per player per 3 seconds.
        if (((alertInterval > 0 && ((int) violations % alertInterval) == 0) || consecutiveFlags >= 3)
                && plugin.canSendAlert(playerData.getPlayer().getUniqueId())) {
            sendAlert(info);
            consecutiveFlags = 0; // Reset after alert
        }
        
        // Setback
        if (setback && shouldSetback()) {
            // Reached whether or not an alert was sent, as long as the caller asked for a setback.
            performSetback();
        }
    }
    
    private boolean shouldSetback() {
        // Uses the same key derivation as getSensitivity. The default needs an integer VL of 3,
        // which takes four default flags without decay (4 × 0.85 = 3.4).
        String checkKey = name.toLowerCase()
            .replace(" ", "")
            .replace("(typea)", "")
            .replace("typea", "");
        if (checkKey.contains("(")) {
            checkKey = checkKey.substring(0, checkKey.indexOf("("));
        }
        
        int setbackVl = B1GuardPlugin.getInstance().getConfig().getInt("checks." + checkKey + ".setback-violations", 3);
        return (int) violations >= setbackVl;
    }
    
    private void executeBan(String info) {
        // The duration is in minutes, so the default of 1440 is one day. The reason passed on is
        // the check name with info in parentheses.
        int duration = B1GuardPlugin.getInstance().getConfig().getInt("ban.duration_minutes", 1440);
        B1GuardPlugin.getInstance().getBanManager().ban(
            playerData.getPlayer().getName(),
            playerData.getPlayer().getUniqueId().toString(),
            name + " (" + info + ")",
            duration
        );
        
        logAction("BAN", info);
    }
    
    private void executeKick(String info) {
        String kickMsg = B1GuardPlugin.getInstance().getConfig().getString("messages.kick-message",
            "&c&lB1-Guard\n&7You have been kicked for cheating.\n\n&eReason: &7%check%\n&fVL: &7%vl%");
        
        // The %vl% placeholder shows the truncated level, the same value the thresholds compared.
        kickMsg = kickMsg.replace("%check%", name)
                        .replace("%vl%", String.valueOf((int) violations));
        kickMsg = ChatColor.translateAlternateColorCodes('&', kickMsg);
        
        String finalMsg = kickMsg;
        // Run on main thread
        Bukkit.getScheduler().runTask(B1GuardPlugin.getInstance(), () -> {
            playerData.getPlayer().kickPlayer(finalMsg);
        });
        
        logAction("KICK", info);
    }
    
    private void sendAlert(String info) {
        String alertFormat = B1GuardPlugin.getInstance().getConfig().getString("messages.alert-format",
            "&8[&4&lB1Guard&8] &f%player% &7flagged &c%check% &8[&eVL:%vl%&8] &7(%info%)");
        
        // Falls back to N/A for a null info, so the placeholder always gets a value.
        String message = alertFormat.replace("%player%", playerData.getPlayer().getName())
                                   .replace("%check%", name)
                                   .replace("%vl%", String.valueOf((int) violations))
                                   .replace("%info%", info != null ? info : "N/A");
        
        message = ChatColor.translateAlternateColorCodes('&', message);
        
        // Console
        B1GuardPlugin.getInstance().getServer().getConsoleSender().sendMessage(message);
        
        // Send to online staff (b1guard.alerts or op) who have not turned alerts off
        for (Player p : B1GuardPlugin.getInstance().getServer().getOnlinePlayers()) {
            // Staff who carry B1Guard_alerts_off metadata are skipped even when they have the
            // permission.
            if ((p.hasPermission("b1guard.alerts") || p.isOp()) && !p.hasMetadata("B1Guard_alerts_off")) {
                p.sendMessage(message);
            }
        }
        
        // Debug logging
        if (B1GuardPlugin.getInstance().isDebugMode()) {
            // In debug mode the flagged player also sees the check name and the raw info.
            playerData.getPlayer().sendMessage(ChatColor.GRAY + "[DEBUG] " + name + ": " + info);
        }
    }
    
    private void performSetback() {
        // Set at once so movement handling can act on it before the teleport task runs.
        playerData.setCancelMovement(true);
        
        // Run on main thread
        Bukkit.getScheduler().runTask(B1GuardPlugin.getInstance(), () -> {
            Location loc = playerData.getPlayer().getLocation();
            World world = loc.getWorld();
            if (world == null) return;
            
            // The target is the last position the movement processor holds when the task runs, and
            // the player's current yaw and pitch are kept.
            double x = playerData.getMovementProcessor().getLastX();
            double y = playerData.getMovementProcessor().getLastY();
            double z = playerData.getMovementProcessor().getLastZ();
            
            Location setbackLoc = new Location(world, x, y, z, loc.getYaw(), loc.getPitch());
            playerData.getPlayer().teleport(setbackLoc);
        });
    }
    
    private void logAction(String action, String info) {
        if (!B1GuardPlugin.getInstance().getConfig().getBoolean("logging.enabled", true)) return;
        
        // Local server time; this value only fills the %timestamp% placeholder.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());
        
        String format = B1GuardPlugin.getInstance().getConfig().getString("logging.action-format",
            "[%timestamp%] ACTION: %action% on %player% | Reason: %reason%");
        
        String logMsg = format.replace("%timestamp%", timestamp)
                             .replace("%action%", action)
                             .replace("%player%", playerData.getPlayer().getName())
                             .replace("%reason%", name + " - " + info);
        
        B1GuardPlugin.getInstance().getLogger().info(logMsg);
    }
    
    // Getters
    public String getName() { return name; }
    public CheckType getType() { return type; }
    public double getViolations() { return violations; }
    public int getIntViolations() { return (int) violations; }
    /**
     * Clears the level and the consecutive count but not lastDecayTime, so the next decay still
     * measures from the previous one.
     */
    public void resetViolations() { 
        this.violations = 0;
        this.consecutiveFlags = 0;
    }
    /**
     * Replaces the level directly without touching consecutiveFlags or the decay timer.
     */
    public void setViolations(double violations) { this.violations = violations; }
}
