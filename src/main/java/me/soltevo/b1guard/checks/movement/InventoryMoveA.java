/*
 * Flags horizontal movement faster than 0.15 blocks per update made on the ground while the player
 * data marks an inventory as open; airborne movement is never tested.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class InventoryMoveA extends Check {
    public InventoryMoveA(PlayerData playerData) {
        super(playerData, "InventoryMove", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (playerData.isInventoryOpen()) {
            if (data.isOnGround()) {
                // Large XZ displacement while inventory is open on ground
                double speedX = data.getDeltaX();
                double speedZ = data.getDeltaZ();
                // Horizontal speed is the length of the X/Z delta, e.g. 0.12 and 0.09 give 0.15,
                // which does not exceed the limit.
                double speed = Math.sqrt(speedX * speedX + speedZ * speedZ);
                if (speed > 0.15) {
                    flag("Moving while inventory open (speed=" + String.format("%.2f", speed) + ")", true);
                }
            }
        }
    }
}
