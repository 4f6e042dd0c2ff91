/*
 * Counts movement updates in windows of at least three seconds of wall-clock time and flags when a
 * window holds more than 75, then starts a fresh window.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

public class TimerA extends Check {
    /**
     * Zero means no window has started yet; the first update only records the time and is not
     * counted.
     */
    private long lastTime = 0;
    private int packetCount = 0;

    public TimerA(PlayerData playerData) {
        super(playerData, "Timer", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        long now = System.currentTimeMillis();

        if (lastTime == 0) {
            lastTime = now;
            return;
        }

        packetCount++;

        // The window closes on the first update at or after 3000 ms, so it may run longer, e.g. 80
        // updates over 3.1 s flags.
        if (now - lastTime >= 3000) {
            // 75 пакетов за 3 секунды это уже абуз
            if (packetCount > 75) {
                flag("\u0420\u00a0\u0420\u040b\u0420\u00a0\u0412\u00bb\u0420\u00a0\u0421\u2018\u0420\u040e\u0432\u201a\u00ac\u0420\u00a0\u0421\u201d\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u0098 \u0420\u00a0\u0421\u0098\u0420\u00a0\u0420\u2026\u0420\u00a0\u0421\u2022\u0420\u00a0\u0421\u2013\u0420\u00a0\u0421\u2022 \u0420\u00a0\u0421\u2014\u0420\u00a0\u0412\u00b0\u0420\u00a0\u0421\u201d\u0420\u00a0\u0412\u00b5\u0420\u040e\u0432\u0402\u0459\u0420\u00a0\u0421\u2022\u0420\u00a0\u0420\u2020: "
                        + packetCount + "/3sec", true);
            }
            // Count and start time reset whether or not the window flagged.
            packetCount = 0;
            lastTime = now;
        }
    }
}
