/*
 * Keeps bans in memory keyed by UUID string and mirrors them to bans.yml as one pipe-separated
 * line per ban. The constructor loads the file, and every change (ban, unban, or an expiry found
 * by isBanned) rewrites the whole file. Expiry is an epoch-millisecond timestamp, or -1 for a
 * permanent ban. Expired entries are removed lazily, and only when isBanned looks them up.
 */
package me.soltevo.b1guard.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.soltevo.b1guard.B1GuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BanManager {
    private final File banFile;
    private final Map<String, BanEntry> bans = new ConcurrentHashMap<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BanManager(B1GuardPlugin plugin) {
        this.banFile = new File(plugin.getDataFolder(), "bans.yml");
        loadBans();
    }

    /**
     * A durationMinutes of 0 or less means permanent (-1). Example: 30 gives now + 1,800,000 ms.
     * The 60000L literal makes the product a long, so large minute counts do not overflow int.
     */
    public void ban(String playerName, String uuid, String reason, int durationMinutes) {
        long expiry = durationMinutes <= 0 ? -1 : System.currentTimeMillis() + (durationMinutes * 60000L);
        BanEntry entry = new BanEntry(playerName, uuid, reason, expiry);
        // put replaces any existing ban for the same UUID.
        bans.put(uuid, entry);
        saveBans();

        // Kick player if online
        Player p = Bukkit.getPlayer(UUID.fromString(uuid));
        if (p != null) {
            // The configured text, or this default when the key is absent, has %check% replaced by
            // the reason and %duration% by the duration text.
            String msg = B1GuardPlugin.getInstance().getConfig().getString("messages.ban-message", "&cB1-Guard \u0420\u2019\u0412\u00bb \u0420\u00a0\u0432\u0402\u2122\u0420\u040e\u0432\u0402\u2116 \u0420\u00a0\u0412\u00b7\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00b1\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2018\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0420\u2020\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2026\u0420\u040e\u0432\u0402\u2116.\n\n&f\u0420\u00a0\u0421\u045f\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2018\u0420\u040e\u0432\u0402\u040e\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026\u0420\u00a0\u0412\u00b0: &7%check%\n&f\u0420\u00a0\u0432\u0402\u2122\u0420\u040e\u0420\u201a\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0421\u0098\u0420\u040e\u0420\u040f: &7%duration%");
            // Durations of 0 or less use a fixed label; otherwise the minute count is followed by
            // a fixed suffix.
            String duration = durationMinutes <= 0 ? "\u0420\u00a0\u0421\u045a\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2020\u0420\u040e\u0420\u0453\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0421\u2013\u0420\u00a0\u0422\u2018\u0420\u00a0\u0412\u00b0" : durationMinutes + " \u0420\u00a0\u0421\u0098\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026.";
            msg = msg.replace("%check%", reason).replace("%duration%", duration);
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            String finalMsg = msg;
            // The kick is deferred to the server's main thread through the scheduler, so ban can
            // be called from other threads. finalMsg is an effectively final copy for the lambda.
            Bukkit.getScheduler().runTask(B1GuardPlugin.getInstance(), () -> p.kickPlayer(finalMsg));
        }
    }

    public boolean isBanned(String uuid) {
        BanEntry entry = bans.get(uuid);
        if (entry == null) return false;
        // Because the comparison is strict, a ban still counts at the exact expiry millisecond.
        if (entry.expiry != -1 && System.currentTimeMillis() > entry.expiry) {
            bans.remove(uuid);
            saveBans();
            return false;
        }
        return true;
    }

    /**
     * Unlike isBanned, this skips the expiry check, so it can return an expired entry that has not
     * yet been purged.
     */
    public BanEntry getBan(String uuid) {
        return bans.get(uuid);
    }

    public void unban(String uuid) {
        bans.remove(uuid);
        saveBans();
    }

    /**
     * ConcurrentHashMap.values() is a live view rather than a copy, and it may include expired
     * entries not yet purged.
     */
    public Collection<BanEntry> getAllBans() {
        return bans.values();
    }

    private void loadBans() {
        if (!banFile.exists()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(banFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A limit of 4 lets the reason contain pipes: "u|n|-1|a|b" yields reason "a|b".
                // Lines with fewer than four fields are skipped.
                String[] parts = line.split("\\|", 4);
                if (parts.length == 4) {
                    String uuid = parts[0];
                    String name = parts[1];
                    // A non-numeric expiry throws into the catch and stops the load, but entries
                    // read before it remain in the map.
                    long expiry = Long.parseLong(parts[2]);
                    String reason = parts[3];
                    bans.put(uuid, new BanEntry(name, uuid, reason, expiry));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent saves do not interleave writes. FileWriter truncates the file, so
     * the whole map is rewritten in the field order loadBans expects.
     */
    private synchronized void saveBans() {
        try {
            // Creates the plugin data folder on the first save if it does not exist.
            banFile.getParentFile().mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(banFile))) {
                for (BanEntry entry : bans.values()) {
                    writer.println(entry.uuid + "|" + entry.playerName + "|" + entry.expiry + "|" + entry.reason);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one immutable ban record, where an expiry of -1 marks a permanent ban.
     */
    public static class BanEntry {
        public final String playerName;
        public final String uuid;
        public final String reason;
        public final long expiry;

        public BanEntry(String playerName, String uuid, String reason, long expiry) {
            this.playerName = playerName;
            this.uuid = uuid;
            this.reason = reason;
            this.expiry = expiry;
        }
    }
}
