/*
 * Checks each placement that lands below the player and within 1.5 blocks of them on each
 * horizontal axis. Two independent flags can fire for the same placement: fast grounded movement
 * while not sneaking, and placing while looking less than 45 degrees down.
 */
package me.soltevo.b1guard.checks.world;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.event.block.BlockPlaceEvent;

public class ScaffoldA extends Check {

    public ScaffoldA(PlayerData playerData) {
        super(playerData, "Scaffold", CheckType.WORLD);
    }

    @Override
    public void handleBlockPlace(BlockPlaceEvent event) {
        Location playerLoc = playerData.getPlayer().getLocation();
        Location blockLoc = event.getBlockPlaced().getLocation();

        // Block locations are corner coordinates, so subtracting 0.5 measures from the block
        // centre. For example, player x 10.7 and block x 10 give dx 0.2.
        double dx = Math.abs(playerLoc.getX() - blockLoc.getX() - 0.5);
        double dz = Math.abs(playerLoc.getZ() - blockLoc.getZ() - 0.5);
        double dy = playerLoc.getY() - blockLoc.getY();

        if (dy > 0 && dy < 2.5 && dx < 1.5 && dz < 1.5) {
            double speedX = playerData.getMovementProcessor().getDeltaX();
            double speedZ = playerData.getMovementProcessor().getDeltaZ();
            // Horizontal speed comes from the movement processor's per-move deltas, not from the
            // placement event.
            double speed = Math.sqrt(speedX * speedX + speedZ * speedZ);

            if (!playerData.getPlayer().isSneaking() && speed > 0.45 && playerData.getMovementProcessor().isOnGround()) {
                flag("Bridging without Sneak (speed=" + String.format("%.2f", speed) + ")", true);
            }

            float pitch = playerLoc.getPitch();
            // Pitch grows downward to 90 at straight down, so below 45 means the player was
            // looking less than halfway down.
            if (pitch < 45) {
                flag("Placed block under feet without looking down (Pitch: " + String.format("%.1f", pitch) + ")", true);
            }
        }
    }
}
