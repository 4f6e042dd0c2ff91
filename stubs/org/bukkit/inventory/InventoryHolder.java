// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryHolder), for running B1Guard without
// a Minecraft server.
package org.bukkit.inventory;

public interface InventoryHolder {
}
