/*
 * Flags a player who stays airborne too long while hovering or rising, after ruling out allowed
 * flight, gliding, liquid, vehicles, solid ground below, recent knockback and very large
 * horizontal moves. The hover and ascend limits are read from the plugin config on every call,
 * defaulting to 6 and 10 ticks in air.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class FlyA extends Check {
    public FlyA(PlayerData playerData) {
        super(playerData, "Fly (Type A)", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (playerData.getPlayer().getAllowFlight() || playerData.getPlayer().isGliding()
                || playerData.isInLiquid() || playerData.getPlayer().isInsideVehicle()) {
            return;
        }

        if (playerData.isSolidBelow()) return;

        // Skip while recent knockback is still applying
        if (playerData.getVelocityProcessor().getTicksSinceVelocity() < 20) return;

        double maxDeltaXZ = 8.0;
        long ping = playerData.getPlayer().getPing();
        if (ping > 200) {
            // The limit grows 0.1% per millisecond of ping over 200, e.g. 450 ms gives 8.0 * 1.25
            // = 10.0.
            maxDeltaXZ *= (1.0 + (ping - 200) / 1000.0);
        }

        // Moves larger than this are skipped rather than flagged, since this test looks at
        // hovering, not distance.
        if (data.getDeltaXZ() > maxDeltaXZ) return;

        if (!data.isOnGround() && !data.isLastOnGround()) {
            int maxTicksHover = B1GuardPlugin.getInstance().getConfig().getInt("checks.fly.max-ticks-hover", 6);
            int maxTicksAscend = B1GuardPlugin.getInstance().getConfig().getInt("checks.fly.max-ticks-ascend", 10);

            // Hover and ascend exclude each other: deltaY within 0.005 of zero counts as hover,
            // above 0.005 as ascent, and falling flags neither.
            if (Math.abs(data.getDeltaY()) < 0.005 && data.getTicksInAir() > maxTicksHover) {
                flag("Hover: deltaY=" + String.format("%.5f", data.getDeltaY()) + " ticksAir=" + data.getTicksInAir(), true);
            } else if (data.getDeltaY() > 0.005 && data.getTicksInAir() > maxTicksAscend) {
                flag("Ascend: deltaY=" + String.format("%.5f", data.getDeltaY()) + " ticksAir=" + data.getTicksInAir(), true);
            }
        }
    }
}
