/*
 * Flags a clicks-per-second count supplied by the caller; flagCPS tests nothing itself, so the 23
 * in the message is only text.
 */
package me.soltevo.b1guard.checks.combat;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

public class AutoClickerA extends Check {
    public AutoClickerA(PlayerData playerData) {
        super(playerData, "AutoClicker", CheckType.COMBAT);
    }

    public void flagCPS(int cps) {
        flag("CPS: " + cps + " (Max: 23)", false);
    }
}
