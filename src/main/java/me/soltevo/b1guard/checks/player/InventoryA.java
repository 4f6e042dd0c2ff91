/*
 * Counts inventory clicks that come less than 40 ms after the previous one, and flags once more
 * than three have built up. The last click time and the count are per-instance and change on every
 * click. The very first click measures against time 0, so it always takes the slow branch.
 */
package me.soltevo.b1guard.checks.player;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryA extends Check {

    private long lastClickTime = 0;
    private int fastClicks = 0;

    public InventoryA(PlayerData playerData) {
        super(playerData, "Inventory", CheckType.PLAYER);
    }

    @Override
    public void handleInventoryClick(InventoryClickEvent event) {
        long now = System.currentTimeMillis();
        
        
        long diff = now - lastClickTime;

        if (diff < 40) { // extremely fast
            fastClicks++;
            if (fastClicks > 3) {
                flag("AutoArmor / ChestStealer (diff=" + diff + "ms)", true);
                fastClicks = 0;
            }
        } else if (diff > 200) {
            // Clicks more than 200 ms apart take one off the count, never going below zero; gaps
            // of 40 to 200 ms leave it as it is.
            fastClicks = Math.max(0, fastClicks - 1);
        }

        lastClickTime = now;
    }
}
