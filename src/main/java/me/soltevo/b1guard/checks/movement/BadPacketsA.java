/*
 * Flags two impossible states on each movement update: a pitch beyond 90.1 degrees either way, and
 * horizontal movement reported while the player is dead.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class BadPacketsA extends Check {
    public BadPacketsA(PlayerData playerData) {
        super(playerData, "BadPackets", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        // Pitch is taken from the player's current server location rather than from the movement
        // processor.
        float pitch = playerData.getPlayer().getLocation().getPitch();
        // Only flag if pitch is beyond 90.1 either way (standard max is 90)
        if (pitch > 90.1f || pitch < -90.1f) {
            flag("Impossible Pitch (" + pitch + ")", false);
        }

        if (playerData.getPlayer().isDead() && (data.getDeltaX() > 0 || data.getDeltaZ() > 0)) {
            flag("Movement while dead", false);
        }
    }
}
