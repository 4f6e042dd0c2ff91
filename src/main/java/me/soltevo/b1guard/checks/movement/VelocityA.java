/*
 * Watches for knockback the client should show: when the velocity processor reports a velocity
 * exactly one tick old, it records the expected upward speed and waits up to 20 movement updates.
 * A rise of at least 15% of that speed ends the wait; otherwise, after the window, it flags unless
 * a solid block sits one block behind the facing direction. Expected upward speeds of 0.35 or less
 * never flag.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;
import me.soltevo.b1guard.processors.VelocityProcessor;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class VelocityA extends Check {
    private boolean expectingVelocity = false;
    private int ticksSinceExpected = 0;
    private double expectedY = 0;

    public VelocityA(PlayerData playerData) {
        super(playerData, "Velocity", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        VelocityProcessor vp = playerData.getVelocityProcessor();

        // Matching only tick 1 arms the wait once per knockback; a new knockback during a wait
        // rearms it with the new expected speed.
        if (vp.getTicksSinceVelocity() == 1) {
            expectingVelocity = true;
            ticksSinceExpected = 0;
            expectedY = vp.getVelocityY();
        }

        if (expectingVelocity) {
            ticksSinceExpected++;

            // Ждем 20 тиков. Отдача приходит неравномерно.
            if (ticksSinceExpected <= 20) {
                // Если клиент подскочил от отдачи - нет флага.
                if (expectedY > 0.35 && data.getDeltaY() >= (expectedY * 0.15)) {
                    // For example, an expected 0.4 needs a deltaY of at least 0.06 within the
                    // window.
                    expectingVelocity = false;
                }
            } else {
                // Отдачи не было 20 тиков; не флагаем, если сзади твердый блок
                if (expectedY > 0.35) {
                    Location loc = playerData.getPlayer().getLocation();
                    Vector dir = loc.getDirection().normalize().multiply(-1);
                    // A horizontal step of one block opposite the look direction picks the block
                    // the knockback would push the player into.
                    Block behind = loc.clone().add(dir.getX(), 0, dir.getZ()).getBlock();

                    if (!behind.getType().isSolid()) {
                        flag("AntiKB (ignored knockback for 20 ticks)", true);
                    }
                }
                expectingVelocity = false;
            }
        }
    }
}
