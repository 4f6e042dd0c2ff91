// Stand-in for the Bukkit API (org.bukkit.command.CommandSender), for running B1Guard without a
// Minecraft server.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean hasPermission(String name);
    boolean isOp();
}
