package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class JesusA extends Check {
    public JesusA(PlayerData playerData) {
        super(playerData, "Jesus", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        // Is player at the feet level liquid (inside water, not walking on it)
        if (playerData.isLiquidAt())
            return;

        // Player is just above water and not moving vertically -> Walking on it
        if (playerData.isLiquidBelow()) {
            // This is an exact 0.0 comparison, so any small vertical bob avoids the flag. Liquid
            // at the feet has already returned above.
            if (data.getDeltaY() == 0.0 && !data.isOnGround()) {
                flag("Walking on water (deltaY=0.0)", true);
            }
            // Moving up on water (not flagged)
            if (data.getDeltaY() > 0 && !data.isOnGround() && data.getTicksInAir() < 2) {
            }
        }
    }
}
