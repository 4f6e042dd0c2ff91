// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager), for running B1Guard without a
// Minecraft server. standin.StandInPluginManager implements it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);
    void disablePlugin(Plugin plugin);
    void registerEvents(Listener listener, Plugin plugin);
}
