// Stand-in for the Bukkit API (org.bukkit.entity.Player), for running B1Guard without a Minecraft
// server. standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    String getName();
    void kickPlayer(String message);
    boolean getAllowFlight();
    boolean isSneaking();
    int getPing();
}
