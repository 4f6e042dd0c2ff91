/*
 * Handles the admin command and its tab completion. onCommand needs the b1guard.admin permission
 * or operator status, then picks a handler by the first argument and falls back to the help text
 * when there is no argument or an unknown one. Handlers read the plugin singleton for config
 * messages, player data, bans and the debug flag, and reply only to the sender. Player targets are
 * looked up among online players, except unban, which searches the stored ban list by name.
 * onCommand always returns true, so Bukkit never prints the command's registered usage text
 * itself.
 */
package me.soltevo.b1guard.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.utils.BanManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class B1GuardCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Either the permission node or operator status is enough. Refused senders get the
        // configurable message, with & colour codes translated.
        if (!sender.hasPermission("b1guard.admin") && !sender.isOp()) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', B1GuardPlugin.getInstance().getConfig().getString("messages.no-permission", "&cYou don't have permission to do that.")));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Only the subcommand is lower-cased. Later arguments, such as player names, keep the
        // casing the sender typed.
        switch (args[0].toLowerCase()) {
            case "info":
                handleInfo(sender, args);
                break;
            case "alerts":
                handleAlerts(sender);
                break;
            case "reload":
                handleReload(sender);
                break;
            case "ban":
                handleBan(sender, args);
                break;
            case "unban":
                handleUnban(sender, args);
                break;
            case "stats":
                handleStats(sender);
                break;
            case "gui":
                handleGui(sender);
                break;
            case "debug":
                handleDebug(sender, args);
                break;
            case "version":
            // "v" is accepted as an alias here, but tab completion only offers "version".
            case "v":
                sender.sendMessage(ChatColor.DARK_GRAY + "------ " + ChatColor.RED + "B1-Guard" + ChatColor.DARK_GRAY + " ------");
                sender.sendMessage(ChatColor.GRAY + "Version: " + ChatColor.WHITE + B1GuardPlugin.getInstance().getDescription().getVersion());
                sender.sendMessage(ChatColor.GRAY + "Author: " + ChatColor.WHITE + "exampledev");
                sender.sendMessage(ChatColor.GRAY + "Status: " + ChatColor.GREEN + "Active");
                break;
            default:
                sendHelp(sender);
                break;
        }

        return true;
    }

    private void sendHelp(CommandSender sender) {
        // The first line comes from config, falling back to a built-in default. The list that
        // follows is fixed text and does not change with config.
        String usage = B1GuardPlugin.getInstance().getConfig().getString("messages.usage", "&cUsage: /b1guard <info|alerts|reload|ban|unban|stats|debug|profile>");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', usage));
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.RED + " B1-Guard " + ChatColor.GRAY + "v" + B1GuardPlugin.getInstance().getDescription().getVersion());
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.RED + " /b1guard info <player>" + ChatColor.GRAY + " - View player detection data");
        sender.sendMessage(ChatColor.RED + " /b1guard alerts" + ChatColor.GRAY + " - Toggle cheat alerts");
        sender.sendMessage(ChatColor.RED + " /b1guard reload" + ChatColor.GRAY + " - Reload configuration");
        sender.sendMessage(ChatColor.RED + " /b1guard ban <player>" + ChatColor.GRAY + " - Manually ban a cheater");
        sender.sendMessage(ChatColor.RED + " /b1guard unban <player>" + ChatColor.GRAY + " - Unban a player");
        sender.sendMessage(ChatColor.RED + " /b1guard gui" + ChatColor.GRAY + " - Open visual dashboard");
        sender.sendMessage(ChatColor.RED + " /b1guard debug <player>" + ChatColor.GRAY + " - Toggle debug mode for player");
        sender.sendMessage(ChatColor.RED + " /b1guard stats" + ChatColor.GRAY + " - View server statistics");
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
    }

    private void handleInfo(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /b1guard info <player>");
            return;
        }

        // Bukkit.getPlayer searches online players only, so an offline name ends at the not-found
        // message.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', B1GuardPlugin.getInstance().getConfig().getString("messages.player-not-found", "&cPlayer not found!")));
            return;
        }

        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(target);
        // Null here means the manager holds no data for this online player.
        if (data == null) {
            sender.sendMessage(ChatColor.RED + "No detection data available for this player!");
            return;
        }

        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.RED + " B1-Guard " + ChatColor.DARK_GRAY + "- " + ChatColor.WHITE + "Info: " + ChatColor.GREEN + target.getName());
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");

        for (Check check : data.getChecks()) {
            // Colour grades each check's violation level: 0 is green, other values below 10 are
            // yellow, and 10 or more is red. For example, 4 VL shows in yellow.
            ChatColor vlColor = check.getIntViolations() == 0 ? ChatColor.GREEN : (check.getIntViolations() < 10 ? ChatColor.YELLOW : ChatColor.RED);
            sender.sendMessage(ChatColor.GRAY + " " + check.getName() + ": " + vlColor + check.getIntViolations() + " VL");
        }
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
    }

    private void handleAlerts(CommandSender sender) {
        // The toggle is stored as metadata on the Player, so the console cannot hold it and is
        // refused.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can toggle alerts!");
            return;
        }

        Player p = (Player) sender;
        // Only whether the key is present matters; its value is never read. Bukkit metadata lives
        // in memory, so the setting is lost on restart.
        if (p.hasMetadata("B1Guard_alerts_off")) {
            p.removeMetadata("B1Guard_alerts_off", B1GuardPlugin.getInstance());
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', B1GuardPlugin.getInstance().getConfig().getString("messages.alerts-enabled", "&aAlerts enabled!")));
        } else {
            p.setMetadata("B1Guard_alerts_off", new FixedMetadataValue(B1GuardPlugin.getInstance(), true));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', B1GuardPlugin.getInstance().getConfig().getString("messages.alerts-disabled", "&cAlerts disabled!")));
        }
    }

    private void handleReload(CommandSender sender) {
        // reloadConfig rereads the file first, so the success message below already comes from the
        // reloaded config.
        B1GuardPlugin.getInstance().reloadConfig();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', B1GuardPlugin.getInstance().getConfig().getString("messages.reload-success", "&aConfiguration reloaded successfully!")));
    }

    private void handleBan(CommandSender sender, String[] args) {
        // Manual bans work only on online players, because the target is resolved with getPlayer.
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /b1guard ban <player>");
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found!");
            return;
        }

        // The length in minutes comes from ban.duration_minutes and defaults to 1440, which is one
        // day.
        int duration = B1GuardPlugin.getInstance().getConfig().getInt("ban.duration_minutes", 1440);
        // Both name and UUID string are stored; unban later matches on the stored name and removes
        // the entry by its stored uuid.
        B1GuardPlugin.getInstance().getBanManager().ban(target.getName(), target.getUniqueId().toString(), "Manual Ban", duration);
        sender.sendMessage(ChatColor.GREEN + "Player " + target.getName() + " has been banned for " + duration + " minutes!");
    }

    private void handleUnban(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /b1guard unban <player>");
            return;
        }

        // Matching is by stored name, ignoring case, so banned players who are offline can still
        // be unbanned. The method returns right after the first match, so the loop never goes on
        // over the list it has just changed.
        for (BanManager.BanEntry entry : B1GuardPlugin.getInstance().getBanManager().getAllBans()) {
            if (entry.playerName.equalsIgnoreCase(args[1])) {
                B1GuardPlugin.getInstance().getBanManager().unban(entry.uuid);
                sender.sendMessage(ChatColor.GREEN + "Player " + args[1] + " has been unbanned!");
                return;
            }
        }
        sender.sendMessage(ChatColor.RED + "Player not found in ban list!");
    }

    private void handleStats(CommandSender sender) {
        // The counts cover online players only, and players with no data add nothing.
        int online = Bukkit.getOnlinePlayers().size();
        int totalVL = 0;
        int flagged = 0;

        for (Player p : Bukkit.getOnlinePlayers()) {
            PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
            if (data != null) {
                boolean playerFlagged = false;
                for (Check check : data.getChecks()) {
                    // totalVL adds up every check's violations, while flagged counts the players
                    // who have any check above zero.
                    totalVL += check.getIntViolations();
                    if (check.getIntViolations() > 0) playerFlagged = true;
                }
                // count each player once, however many checks flagged them
                if (playerFlagged) flagged++;
            }
        }

        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.RED + " B1-Guard Statistics");
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.GRAY + " Online Players: " + ChatColor.WHITE + online);
        sender.sendMessage(ChatColor.GRAY + " Total Violations: " + ChatColor.WHITE + totalVL);
        sender.sendMessage(ChatColor.GRAY + " Flagged Players: " + ChatColor.WHITE + flagged);
        sender.sendMessage(ChatColor.GRAY + " Active Bans: " + ChatColor.WHITE + B1GuardPlugin.getInstance().getBanManager().getAllBans().size());
        sender.sendMessage(ChatColor.GRAY + " Uptime: " + ChatColor.WHITE + getUptime());
        sender.sendMessage(ChatColor.DARK_GRAY + "----------------------------------------");
    }

    private String getUptime() {
        // Uptime counts from the plugin's enable time. For example, 7,500,000 ms is 7,500 s, which
        // is 125 minutes, shown as "2h 5m".
        long uptime = System.currentTimeMillis() - B1GuardPlugin.getInstance().getEnableTime();
        // Integer division drops leftover seconds, so anything under a minute shows as 0m.
        long minutes = (uptime / 1000) / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        return hours + "h " + minutes + "m";
    }

    private void handleGui(CommandSender sender) {
        if (sender instanceof Player) {
            // Opening the dashboard needs a Player to show it to, so the console gets an error
            // instead.
            B1GuardGui.openGui((Player) sender);
        } else {
            sender.sendMessage(ChatColor.RED + "GUI is only available for players!");
        }
    }

    private void handleDebug(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /b1guard debug <player>");
            return;
        }

        // The target must be online even though the flag it toggles is global.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found!");
            return;
        }

        // Toggles the global debug flag that Check.sendAlert reads for its [DEBUG] line. The target
        // only fills %player%.
        boolean currentDebug = B1GuardPlugin.getInstance().isDebugMode();
        B1GuardPlugin.getInstance().setDebugMode(!currentDebug);
        // currentDebug holds the value from before the toggle, so true selects the "disabled"
        // message.
        String msg = currentDebug 
            ? B1GuardPlugin.getInstance().getConfig().getString("messages.debug-disabled", "&7Debug mode disabled for %player%")
            : B1GuardPlugin.getInstance().getConfig().getString("messages.debug-enabled", "&eDebug mode enabled for %player%");
        
        // Both the configured and the default messages get the target's name put in for %player%.
        msg = msg.replace("%player%", target.getName());
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // While the first word is typed, the method suggests each subcommand that starts with it,
        // ignoring case. An empty argument matches all nine.
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            List<String> commands = Arrays.asList("info", "alerts", "reload", "ban", "unban", "stats", "gui", "debug", "version");
            for (String cmd : commands) {
                if (cmd.toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(cmd);
                }
            }
            return completions;
        } 
        
        // The player list is not narrowed by what has been typed. Unban gets online names too,
        // even though it searches the ban list.
        if (args.length == 2 && (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("ban") || args[0].equalsIgnoreCase("unban") || args[0].equalsIgnoreCase("debug"))) {
            List<String> playerNames = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                playerNames.add(p.getName());
            }
            return playerNames;
        }
        
        // Any other position returns an empty list rather than null, so nothing is suggested
        // there.
        return new ArrayList<>();
    }
}
