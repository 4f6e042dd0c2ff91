/*
 * Cancels and flags a bow shot released at near-full force less than half a second after the pull
 * start stored in the shared player data, then clears that stored start so each pull is judged
 * once.
 */
package me.soltevo.b1guard.checks.combat;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.event.entity.EntityShootBowEvent;

public class FastBowA extends Check {
    public FastBowA(PlayerData playerData) {
        super(playerData, "FastBow", CheckType.COMBAT);
    }

    @Override
    public void handleShootBow(EntityShootBowEvent event) {
        long now = System.currentTimeMillis();
        long pullStart = playerData.getBowPullStart();
        if (pullStart == 0)
            return;

        long timeDrawn = now - pullStart;
        float force = event.getForce();

        // If force is maximum but time drawn is too short (instant shot)
        if (force >= 0.95f && timeDrawn < 500) {
            flag("FastBow (force: " + force + ", time: " + timeDrawn + "ms)", true);
            event.setCancelled(true);
        }

        // Reset to zero after every judged shot, flagged or not, so a later shot is skipped until
        // a new pull start is stored.
        playerData.setBowPullStart(0);
    }
}
