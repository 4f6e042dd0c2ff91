// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent), for running
// B1Guard without a Minecraft server. The click is "left", "right" or "middle".
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import standin.CancellableEvent;

public class InventoryClickEvent extends CancellableEvent {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final ItemStack current;
    private final String click;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, ItemStack current, String click) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.current = current;
        this.click = click;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public ItemStack getCurrentItem() { return current; }
    /**
     * Only the exact string "left" counts here, and a null click throws NullPointerException;
     * Bukkit reads the click type, where shift clicks also count.
     */
    public boolean isLeftClick() { return click.equals("left"); }
    public boolean isRightClick() { return click.equals("right"); }
}
