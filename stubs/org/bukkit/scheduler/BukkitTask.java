// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask), for running B1Guard without a
// Minecraft server: a task the scheduler holds.
package org.bukkit.scheduler;

public interface BukkitTask {
}
