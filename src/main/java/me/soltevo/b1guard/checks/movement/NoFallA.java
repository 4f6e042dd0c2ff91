package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class NoFallA extends Check {
    public NoFallA(PlayerData playerData) {
        super(playerData, "NoFall", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        // If client claims to be onGround but Y change is significantly negative
        // (falling speed too high for ground to not catch it)
        if (data.isOnGround() && data.getDeltaY() < -1.5) {
            // Flags a fall of more than 1.5 blocks in one update while the client claims ground.
            // Smaller drops pass.
            flag("Spoofed Ground (deltaY=" + String.format("%.2f", data.getDeltaY()) + ")", true);
        }
    }
}
