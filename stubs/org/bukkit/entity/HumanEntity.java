// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity), for running B1Guard without a
// Minecraft server.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {
    GameMode getGameMode();
    boolean isHandRaised();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
