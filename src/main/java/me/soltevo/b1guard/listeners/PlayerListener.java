/*
 * Routes Bukkit player events to per-player PlayerData and its checks. On join, a banned player is
 * kicked before any data is created; otherwise data is registered, and it is removed on quit.
 * Attack, block-place, block-break and inventory-click events go to the checks whose type matches,
 * after which a raised cancel-movement flag cancels that event and is cleared. Inventory open and
 * close and right-clicking with a bow only record state on PlayerData, while bow shots reach every
 * check. Each handler that looks up PlayerData returns early when the player has none.
 */
package me.soltevo.b1guard.listeners;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.utils.BanManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Bans are looked up by the UUID in its string form.
        String uuid = event.getPlayer().getUniqueId().toString();
        if (B1GuardPlugin.getInstance().getBanManager().isBanned(uuid)) {
            BanManager.BanEntry ban = B1GuardPlugin.getInstance().getBanManager().getBan(uuid);
            String msg = ChatColor.RED
                    + "B1-Guard \u0420\u2019\u0412\u00bb \u0420\u00a0\u0432\u0402\u2122\u0420\u040e\u0432\u0402\u2116 \u0420\u00a0\u0412\u00b7\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00b1\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2018\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2022\u0420\u00a0\u0420\u2020\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0420\u2026\u0420\u040e\u0432\u0402\u2116.\n\n"
                    + ChatColor.WHITE
                    + "\u0420\u00a0\u0421\u045f\u0420\u040e\u0420\u201a\u0420\u00a0\u0421\u2018\u0420\u040e\u0432\u0402\u040e\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026\u0420\u00a0\u0412\u00b0: "
                    + ChatColor.GRAY + ban.reason;
            // An expiry of -1 marks a permanent ban, so no remaining time is appended to the
            // message.
            if (ban.expiry != -1) {
                // Whole minutes left, truncated by integer division: an expiry 150000 ms from now
                // gives 2.
                long remaining = (ban.expiry - System.currentTimeMillis()) / 60000;
                msg += "\n" + ChatColor.WHITE
                        + "\u0420\u00a0\u0421\u203a\u0420\u040e\u0420\u0453\u0420\u040e\u0432\u0402\u0459\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2022\u0420\u040e\u0420\u0453\u0420\u040e\u0420\u0409: "
                        + ChatColor.GRAY + remaining
                        + " \u0420\u00a0\u0421\u0098\u0420\u00a0\u0421\u2018\u0420\u00a0\u0420\u2026.";
            }
            // The message is copied into a final local because the lambda below can only capture
            // effectively final values.
            final String finalMsg = msg;
            // The kick runs in a later main-thread task instead of inside the join handler itself.
            Bukkit.getScheduler().runTask(B1GuardPlugin.getInstance(),
                    () -> event.getPlayer().kickPlayer(finalMsg));
            // Returning here means a banned player never gets PlayerData, so every other handler
            // in this listener skips them.
            return;
        }
        B1GuardPlugin.getInstance().getPlayerDataManager().addPlayer(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Pairs with addPlayer on join; events arriving after this find no data and return early.
        B1GuardPlugin.getInstance().getPlayerDataManager().removePlayer(event.getPlayer());
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        // Only player attackers are checked; damage dealt by any other entity, including
        // projectiles, is ignored.
        if (event.getDamager() instanceof Player) {
            Player p = (Player) event.getDamager();
            PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
            if (data == null)
                return;

            // Only COMBAT checks see attacks; checks of other types are skipped for this event.
            for (Check check : data.getChecks()) {
                if (check.getType() == CheckType.COMBAT) {
                    check.handleAttack(event);
                }
            }

            // Read after all checks have run, so any of them may raise the flag during
            // handleAttack. Clearing it makes one raised flag cancel a single event, which may be
            // this attack or whichever later event or movement packet reads it first.
            if (data.isCancelMovement()) {
                event.setCancelled(true);
                data.setCancelMovement(false);
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
        if (data == null)
            return;

        for (Check check : data.getChecks()) {
            if (check.getType() == CheckType.WORLD) {
                check.handleBlockPlace(event);
            }
        }

        // Same one-shot cancel as for attacks, applied to the placement.
        if (data.isCancelMovement()) {
            event.setCancelled(true);
            data.setCancelMovement(false);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player p = event.getPlayer();
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
        if (data == null)
            return;

        for (Check check : data.getChecks()) {
            if (check.getType() == CheckType.WORLD) {
                check.handleBlockBreak(event);
            }
        }

        // Same one-shot cancel, applied to the break.
        if (data.isCancelMovement()) {
            event.setCancelled(true);
            data.setCancelMovement(false);
        }
    }

    @EventHandler
    public void onBlockDamage(BlockDamageEvent event) {
        Player p = event.getPlayer();
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
        if (data == null)
            return;

        // Block damage runs WORLD checks but never reads the cancel flag, so a flag raised here
        // stays set for the next event or movement packet to consume.
        for (Check check : data.getChecks()) {
            if (check.getType() == CheckType.WORLD) {
                check.handleBlockDamage(event);
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The clicker can be a non-player HumanEntity; those clicks are skipped.
        if (!(event.getWhoClicked() instanceof Player))
            return;
        Player p = (Player) event.getWhoClicked();
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(p);
        if (data == null)
            return;

        for (Check check : data.getChecks()) {
            // Inventory clicks go to PLAYER checks, unlike block events, which go to WORLD checks.
            if (check.getType() == CheckType.PLAYER) {
                check.handleInventoryClick(event);
            }
        }

        if (data.isCancelMovement()) {
            event.setCancelled(true);
            data.setCancelMovement(false);
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        // Sets the open-inventory state that onInventoryClose clears.
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData((Player) event.getPlayer());
        if (data != null)
            data.setInventoryOpen(true);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData((Player) event.getPlayer());
        if (data != null)
            data.setInventoryOpen(false);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager()
                .getPlayerData(event.getPlayer());
        if (data == null)
            return;

        // Right-clicking air or a block with a bow in hand stamps the time the draw started; other
        // items and left clicks leave the stored time unchanged.
        if (event.getItem() != null && event.getItem().getType() == Material.BOW) {
            if (event.getAction() == Action.RIGHT_CLICK_AIR
                    || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                data.setBowPullStart(System.currentTimeMillis());
            }
        }
    }

    @EventHandler
    public void onShootBow(EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player))
            return;
        PlayerData data = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData((Player) event.getEntity());
        if (data != null) {
            // Unlike the other handlers, every check receives bow shots with no type filter.
            for (Check check : data.getChecks()) {
                check.handleShootBow(event);
            }
        }
    }
}
