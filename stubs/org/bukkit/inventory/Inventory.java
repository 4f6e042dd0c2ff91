// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory), for running B1Guard without a
// Minecraft server. standin.StandInInventory implements it.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    ItemStack getItem(int slot);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
