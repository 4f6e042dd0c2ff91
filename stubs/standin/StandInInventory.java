// Stand-in for the Minecraft server's inventories: a titled row of slots, which is also the view a
// player has of it while open.
package standin;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements Inventory, InventoryView {
    private final String title;
    private final ItemStack[] slots;

    public StandInInventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    @Override
    public String getTitle() { return title; }

    @Override
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    /**
     * Puts each item into the first empty slot, and hands back those that found none.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Unlike Bukkit, items never merge into a matching partial stack; each one takes a
            // whole empty slot.
            int free = 0;
            while (free < slots.length && slots[free] != null) free++;
            if (free < slots.length) {
                slots[free] = items[i];
            } else {
                leftover.put(i, items[i]);
            }
        }
        return leftover;
    }

    /**
     * The title, then each filled slot's item, name and lore, without colour codes.
     */
    public String describe() {
        StringBuilder text = new StringBuilder("'" + ChatColor.stripColor(title) + "'");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) continue;
            ItemMeta meta = slots[i].getItemMeta();
            text.append("\n  slot ").append(i).append(": ").append(slots[i].getType());
            if (meta.getDisplayName() != null) text.append(" '").append(ChatColor.stripColor(meta.getDisplayName())).append("'");
            if (meta.getLore() != null) text.append(" ").append(ChatColor.stripColor(String.join(" | ", meta.getLore())));
        }
        return text.toString();
    }
}
