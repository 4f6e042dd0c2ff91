// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView), for running B1Guard without a
// Minecraft server: an inventory as one player sees it open.
package org.bukkit.inventory;

public interface InventoryView {
    String getTitle();
}
