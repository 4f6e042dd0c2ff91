/*
 * Flags two kinds of vertical movement once flight, gliding and liquid are ruled out: a rise above
 * 0.6 in one update while on ground before and after, and a slow steady climb deep into an air
 * stretch with no solid block below and no climbable or liquid block at the feet.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

import org.bukkit.Material;

public class StepA extends Check {
    public StepA(PlayerData playerData) {
        super(playerData, "Step", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (playerData.getPlayer().getAllowFlight() || playerData.getPlayer().isGliding() || playerData.isInLiquid()) {
            return;
        }

        if (playerData.getVelocityProcessor().getTicksSinceVelocity() < 20) {}

        // deltaY > 0.6 while on ground in both ticks, without a jump.
        if (data.getDeltaY() > 0.6 && data.isOnGround() && data.isLastOnGround()) {
            flag("Instant step up (deltaY=" + String.format("%.2f", data.getDeltaY()) + ")", true);
        }

        // The climb test needs more than 15 ticks in air and a rise between 0.005 and 0.3 per
        // update, e.g. deltaY 0.12 at tick 16 qualifies.
        if (!data.isOnGround() && data.getDeltaY() > 0.005 && data.getDeltaY() < 0.3 && data.getTicksInAir() > 15) {
            // Solid ground below ends the whole method here, after the step test has already run.
            if (playerData.isSolidBelow()) return; 
            
            // Паутина проверка. Если юзер слазит по лестнице или вине то не флаг.
            Material atFeet = playerData.getPlayer().getLocation().getBlock().getType();
            // Ladders, vines, scaffolding, water and lava at the feet excuse the climb; any other
            // block, air included, flags.
            if (atFeet != Material.LADDER && atFeet != Material.VINE && atFeet != Material.SCAFFOLDING && atFeet != Material.WATER && atFeet != Material.LAVA
                    && atFeet != Material.TWISTING_VINES && atFeet != Material.TWISTING_VINES_PLANT && atFeet != Material.WEEPING_VINES
                    && atFeet != Material.WEEPING_VINES_PLANT && atFeet != Material.CAVE_VINES && atFeet != Material.CAVE_VINES_PLANT) {
                // continuous moving up on wall without ground, and not climbable. flag.
                flag("Spider climbing (deltaY=" + String.format("%.2f", data.getDeltaY()) + ")", true);
            }
        }
    }
}
