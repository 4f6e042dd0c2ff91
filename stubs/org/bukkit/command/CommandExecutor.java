// Stand-in for the Bukkit API (org.bukkit.command.CommandExecutor), for running B1Guard without a
// Minecraft server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
