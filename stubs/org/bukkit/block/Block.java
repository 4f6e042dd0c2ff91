// Stand-in for the Bukkit API (org.bukkit.block.Block), for running B1Guard without a Minecraft
// server. standin.StandInWorld implements it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();
    void setType(Material type);
    boolean isLiquid();
    Block getRelative(BlockFace face);
    Location getLocation();
}
