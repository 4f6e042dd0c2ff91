// Stand-in for the Bukkit API (org.bukkit.event.block.Action), for running B1Guard without a
// Minecraft server.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
