// Stand-in for the Bukkit API (org.bukkit.World), for running B1Guard without a Minecraft
// server. standin.StandInWorld implements it.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
}
