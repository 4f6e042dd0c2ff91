// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin), for running B1Guard without a Minecraft
// server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    boolean isEnabled();
    void onEnable();
    void onDisable();
}
