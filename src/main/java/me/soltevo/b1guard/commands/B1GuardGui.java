/*
 * Builds a 54-slot chest menu of player heads and handles clicks inside it, giving each online
 * player with PlayerData a head whose lore shows the sum of their check violations. On a click,
 * the listener matches the view title against the title used when building the menu, cancels the
 * click and reads the target's name back from the head's display name. It then teleports the admin
 * to that player on a left click, bans them on a right click and resets their violations on any
 * other click. The title literal must stay identical in both methods for clicks to be recognised.
 */
package me.soltevo.b1guard.commands;

import java.util.ArrayList;
import java.util.List;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class B1GuardGui implements Listener {

    /**
     * Each call builds a new inventory, so the heads and totals are a snapshot taken at that
     * moment and do not change while the menu stays open. Heads go into the first free slots; any
     * beyond the 54 slots are not added.
     */
    public static void openGui(Player admin) {
        Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "B1-Guard | \u0420\u00a0\u0412\u0098\u0420\u00a0\u0421\u2013\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2018");

        for (Player p : Bukkit.getOnlinePlayers()) {
            PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
            // Online players without PlayerData get no head.
            if (data == null) continue;

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(p);
            
            // Sums the violation counts of every check in the player's list, e.g. checks at 2, 0
            // and 5 give 7.
            int totalVl = 0;
            for (Check check : data.getChecks()) {
                totalVl += check.getViolations();
            }

            // The click handler later recovers the player's name from this display name by
            // stripping the color.
            meta.setDisplayName(ChatColor.RED + p.getName());
            
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Total Violations: " + ChatColor.RED + totalVl);
            lore.add("");
            lore.add(ChatColor.YELLOW + "\u0420\u00a0\u0421\u2122\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2018\u0420\u00a0\u0421\u201d \u0420\u00a0\u0412\u00bb\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0420\u2020\u0420\u00a0\u0421\u2022\u0420\u00a0\u0432\u201e\u2013: " + ChatColor.WHITE + "\u0420\u00a0\u0421\u045b\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0421\u2014\u0420\u00a0\u0421\u2022\u0420\u040e\u0420\u201a\u0420\u040e\u0432\u0402\u0459");
            lore.add(ChatColor.YELLOW + "\u0420\u00a0\u0421\u2122\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2018\u0420\u00a0\u0421\u201d \u0420\u00a0\u0421\u2014\u0420\u040e\u0420\u201a\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2020\u0420\u00a0\u0421\u2022\u0420\u00a0\u0432\u201e\u2013: " + ChatColor.WHITE + "\u0420\u00a0\u0432\u0402\u201d\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00b1\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2026\u0420\u00a0\u0421\u2018\u0420\u040e\u0432\u0402\u0459\u0420\u040e\u0420\u0409 (60 \u0420\u00a0\u0421\u0098\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026)");
            lore.add(ChatColor.YELLOW + "\u0420\u00a0\u0421\u2122\u0420\u00a0\u0421\u2022\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0412\u00b5\u0420\u040e\u0420\u0453\u0420\u00a0\u0421\u2018\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2022: " + ChatColor.WHITE + "\u0420\u00a0\u0420\u040b\u0420\u00a0\u0412\u00b1\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u040e\u0420\u0453\u0420\u00a0\u0421\u2018\u0420\u040e\u0432\u0402\u0459\u0420\u040e\u0420\u0409 VL");
            
            meta.setLore(lore);
            head.setItemMeta(meta);
            inv.addItem(head);
        }

        admin.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // If this literal drifts from the title in openGui, clicks in the menu are no longer
        // cancelled and its heads can be taken out.
        if (!event.getView().getTitle().equals(ChatColor.DARK_RED + "B1-Guard | \u0420\u00a0\u0412\u0098\u0420\u00a0\u0421\u2013\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2018")) return;
        // Cancels every click in this view, including clicks in the admin's own inventory below,
        // before any further filtering.
        event.setCancelled(true);

        // Empty slots and non-head items are ignored, though their clicks stay cancelled.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() != Material.PLAYER_HEAD) return;

        // Assumes the clicker is a Player.
        Player admin = (Player) event.getWhoClicked();
        String targetName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
        // Exact, online-only lookup, so a player who left after the menu was opened resolves to
        // null.
        Player target = Bukkit.getPlayerExact(targetName);

        if (target == null) {
            admin.sendMessage(ChatColor.RED + "\u0420\u00a0\u0412\u0098\u0420\u00a0\u0421\u2013\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d \u0420\u00a0\u0421\u2022\u0420\u040e\u0432\u0402\u045b\u0420\u040e\u0432\u0402\u045b\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0432\u201e\u2013\u0420\u00a0\u0420\u2026.");
            return;
        }

        // isLeftClick and isRightClick also cover their shift variants, so the final branch takes
        // the remaining click types, such as middle clicks or number keys.
        if (event.isLeftClick()) {
            admin.teleport(target);
            admin.sendMessage(ChatColor.GREEN + "\u0420\u00a0\u0432\u0402\u2122\u0420\u040e\u0432\u0402\u2116 \u0420\u040e\u0432\u0402\u0459\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0421\u2014\u0420\u00a0\u0421\u2022\u0420\u040e\u0420\u201a\u0420\u040e\u0432\u0402\u0459\u0420\u00a0\u0421\u2018\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0420\u2020\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2018\u0420\u040e\u0420\u0453\u0420\u040e\u0420\u0409 \u0420\u00a0\u0421\u201d " + targetName);
        } else if (event.isRightClick()) {
            // Passes the name, the UUID as a string, a fixed reason and 60 as the last argument.
            B1GuardPlugin.getInstance().getBanManager().ban(targetName, target.getUniqueId().toString(), "Admin Ban (GUI)", 60);
            admin.sendMessage(ChatColor.GREEN + targetName + " \u0420\u00a0\u0412\u00b7\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00b1\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2026\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0420\u2026 \u0420\u00a0\u0420\u2026\u0420\u00a0\u0412\u00b0 60 \u0420\u00a0\u0421\u0098\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026\u0420\u040e\u0421\u201c\u0420\u040e\u0432\u0402\u0459.");
            // Reopens the menu on the next tick, after this click, so its heads are rebuilt from the
            // current online players.
            Bukkit.getScheduler().runTask(B1GuardPlugin.getInstance(), () -> openGui(admin)); // Refresh
        } else {
            // If the target has no PlayerData, nothing happens: no message is sent and the menu
            // stays open.
            PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(target);
            if (data != null) {
                for (Check check : data.getChecks()) {
                    check.resetViolations();
                }
                admin.sendMessage(ChatColor.GREEN + "VL \u0420\u00a0\u0421\u2018\u0420\u00a0\u0421\u2013\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d\u0420\u00a0\u0412\u00b0 " + targetName + " \u0420\u040e\u0420\u0453\u0420\u00a0\u0412\u00b1\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u040e\u0432\u201a\u00ac\u0420\u00a0\u0412\u00b5\u0420\u00a0\u0420\u2026\u0420\u040e\u0432\u0402\u2116.");
                // Closes instead of reopening, so the reset totals are shown only when the menu is
                // next opened.
                admin.closeInventory();
            }
        }
    }
}
