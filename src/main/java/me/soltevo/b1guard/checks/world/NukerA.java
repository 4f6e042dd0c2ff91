/*
 * Treats the player's latest block-damage event as the start of digging, and flags a break that
 * follows it by less than 30 ms. Creative mode, zero-hardness blocks and players with haste are
 * skipped.
 */
package me.soltevo.b1guard.checks.world;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.potion.PotionEffectType;

public class NukerA extends Check {

    private long lastDamageTime = 0;

    public NukerA(PlayerData playerData) {
        super(playerData, "Nuker", CheckType.WORLD);
    }

    @Override
    public void handleBlockDamage(BlockDamageEvent event) {
        lastDamageTime = System.currentTimeMillis();
    }

    @Override
    public void handleBlockBreak(BlockBreakEvent event) {
        if (playerData.getPlayer().getGameMode() == GameMode.CREATIVE) return;
        
        Material type = event.getBlock().getType();
        // Blocks with zero hardness break at once, so a near-zero dig time on them is expected and
        // is not checked.
        if (type.getHardness() == 0) return; 

        long now = System.currentTimeMillis();
        // With no damage event seen yet, lastDamageTime is 0 and diff is the full epoch time, so
        // that break never flags.
        long diff = now - lastDamageTime;

        boolean hasHaste = playerData.getPlayer().hasPotionEffect(PotionEffectType.FAST_DIGGING);

        if (diff < 30 && !hasHaste) {
            flag("FastBreak/Nuker (time=" + diff + "ms)", true);
        }
    }
}
