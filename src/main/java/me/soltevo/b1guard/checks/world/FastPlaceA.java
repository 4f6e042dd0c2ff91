/*
 * Counts block placements over windows of at least one second and flags any window that holds more
 * than 12. The first placement only starts the clock and is not counted.
 */
package me.soltevo.b1guard.checks.world;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.event.block.BlockPlaceEvent;

public class FastPlaceA extends Check {

    private long lastTime = 0;
    private int blockCount = 0;

    public FastPlaceA(PlayerData playerData) {
        super(playerData, "FastPlace", CheckType.WORLD);
    }

    @Override
    public void handleBlockPlace(BlockPlaceEvent event) {
        long now = System.currentTimeMillis();
        if (lastTime == 0) {
            lastTime = now;
            return;
        }

        
        blockCount++;

        // A window closes only when a placement arrives, so it can run well past a second. Its
        // count and start time reset whether or not it flagged.
        if (now - lastTime >= 1000) {
            if (blockCount > 12) {
                flag("Placed " + blockCount + " blocks/sec", true);
            }
            blockCount = 0;
            lastTime = now;
        }
    }
}
