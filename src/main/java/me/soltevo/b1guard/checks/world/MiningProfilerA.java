package me.soltevo.b1guard.checks.world;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.event.block.BlockBreakEvent;

/**
 * MiningProfilerA:
 * Logs if a player's diamond mining rate over a session looks abnormal.
 */
public class MiningProfilerA extends Check {

    private int diamondsMined = 0;
    private int ancientDebrisMined = 0;

    /**
     * The session starts when this check object is created, not at the first break.
     */
    private long sessionStart = System.currentTimeMillis();

    public MiningProfilerA(PlayerData playerData) {
        super(playerData, "X-Ray Profiler", CheckType.WORLD);
    }

    @Override
    public void handleBlockBreak(BlockBreakEvent event) {
        String type = event.getBlock().getType().name();
        
        // contains() also matches prefixed variants such as DEEPSLATE_DIAMOND_ORE.
        if (type.contains("DIAMOND_ORE")) {
            diamondsMined++;
        } else if (type.equals("ANCIENT_DEBRIS")) {
            ancientDebrisMined++;
        }

        // Whole minutes since sessionStart, rounded down; 899 999 ms gives 14.
        long playedMinutes = (System.currentTimeMillis() - sessionStart) / 60000;

        
        // Evaluated only on breaks that happen while the minute count is a non-zero multiple of
        // 15. For example, minutes 15 and 30 qualify, 16 does not. Without a break during such a
        // minute, that window is skipped.
        if (playedMinutes > 0 && playedMinutes % 15 == 0) {
            if (diamondsMined > 60) {
                flag("Abnormal Mining Rate: " + diamondsMined + " diamonds in " + playedMinutes + " min", false);
            }

            // Only the diamond count and timer reset once a window is evaluated, flagged or not.
            // The debris count is never read or reset here.
            diamondsMined = 0;
            sessionStart = System.currentTimeMillis();
        }
    }
}
