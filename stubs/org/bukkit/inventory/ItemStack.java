// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack), for running B1Guard without a
// Minecraft server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() {
        // Returns the stored meta itself; Bukkit returns a copy, so edits there need setItemMeta.
        return meta != null ? meta : new StandInItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
