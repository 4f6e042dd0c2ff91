package me.soltevo.b1guard.checks.combat;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Per-player state. The fields carry values from one movement update to the next, so each instance
 * must serve exactly one player.
 */
public class AimbotA extends Check {
    private float lastDeltaYaw = 0;
    private float lastDeltaPitch = 0;
    private int sameYawCount = 0;

    public AimbotA(PlayerData playerData) {
        super(playerData, "Aimbot", CheckType.COMBAT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        // This is the absolute change since the previous update, the short way round, so a wrap
        // from 359 to 1 reads as 2.
        float deltaYaw = Math.abs(data.getYaw() - data.getLastYaw()) % 360;
        if (deltaYaw > 180) deltaYaw = 360 - deltaYaw;
        float deltaPitch = Math.abs(data.getPitch() - data.getLastPitch());

        // Check for robotic aim (identical yaw changes in a row)
        if (deltaYaw > 0 && deltaYaw == lastDeltaYaw) {
            // Counts consecutive identical non-zero yaw steps. Any differing or zero step resets
            // the count.
            sameYawCount++;
            // Flags on the sixth repeat in a row, then restarts the count, so a steady pattern
            // flags again only after six more repeats.
            if (sameYawCount > 5) {
                flag("Robotic Aim (Heuristics)", false);
                sameYawCount = 0;
            }
        } else {
            sameYawCount = 0;
        }

        // Sudden snap (> 40 degrees yaw and > 20 degrees pitch)
        if (deltaYaw > 40 && deltaPitch > 20) {
            // Both thresholds must be passed. A pure horizontal 90 degree turn does not record a
            // snap.
            playerData.setLastSnapTime(System.currentTimeMillis());
        }

        // Stored after both checks, so the comparison above always sees the previous update's
        // delta.
        lastDeltaYaw = deltaYaw;
        lastDeltaPitch = deltaPitch;
    }

    @Override
    public void handleAttack(EntityDamageByEntityEvent event) {
        // If we snapped recently and hit someone in <50ms, flag
        if (System.currentTimeMillis() - playerData.getLastSnapTime() < 50) {
            // Flags only when the hit lands within 50 ms of the last recorded snap time.
            flag("Aimbot Snap (Attack after 40deg snap)", true);
        }
    }
}
