// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler), for running B1Guard without
// a Minecraft server. standin.StandInScheduler implements it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
