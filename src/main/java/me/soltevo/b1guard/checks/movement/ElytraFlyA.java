/*
 * While the player is gliding, flags horizontal movement above 5.0 blocks per update and upward
 * movement above 1.5 blocks per update; both can fire on the same update.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class ElytraFlyA extends Check {
    public ElytraFlyA(PlayerData playerData) {
        super(playerData, "ElytraFly", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (!playerData.getPlayer().isGliding())
            return;

        double speedXZ = data.getDeltaXZ();
        // Vertical change is signed, so only ascent can exceed the 1.5 limit and a dive is
        // ignored.
        double speedY = data.getDeltaY();

        // Abnormal speed detection
        if (speedXZ > 5.0) {
            flag("Abnormal Elytra Speed (XZ=" + String.format("%.2f", speedXZ) + ")", true);
        }

        // Abnormal Ascend (Y > 1.5)
        if (speedY > 1.5) {
            flag("Abnormal Elytra Ascend (Y=" + String.format("%.2f", speedY) + ")", true);
        }
    }
}
