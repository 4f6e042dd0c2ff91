// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta), for running B1Guard without a
// Minecraft server.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
}
