/*
 * Flags a player who keeps moving on the ground faster than 0.16 blocks per update while a hand is
 * raised, using a buffer so short bursts are tolerated.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class NoSlowA extends Check {
    /**
     * Rises by one per fast update and falls by one per slow update while the hand is raised, and
     * resets when it is lowered, so the fourth net fast update and each one after it flags.
     */
    private int buffer = 0;

    public NoSlowA(PlayerData playerData) {
        super(playerData, "NoSlow", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (playerData.getPlayer().isHandRaised()) {
            double speedX = data.getDeltaX();
            double speedZ = data.getDeltaZ();
            double speed = Math.sqrt(speedX * speedX + speedZ * speedZ);

            // If speed is high while using an item (bowing, eating)
            if (speed > 0.16 && data.isOnGround()) {
                buffer++;
                if (buffer > 3) {
                    flag("Using item while running (speed=" + String.format("%.2f", speed) + ")", true);
                }
            } else {
                buffer = Math.max(0, buffer - 1);
            }
        } else {
            buffer = 0;
        }
    }
}
