/*
 * Flags a player outside creative and spectator whose feet block and the block 1.5 above the feet
 * are both full solid blocks, meaning the body sits inside terrain.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class PhaseA extends Check {
    public PhaseA(PlayerData playerData) {
        super(playerData, "Phase", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        if (playerData.getPlayer().getGameMode() == GameMode.CREATIVE
                || playerData.getPlayer().getGameMode() == GameMode.SPECTATOR)
            return;

        Location loc = playerData.getPlayer().getLocation();
        Block feet = loc.getBlock();
        // An offset of 1.5 lands in the block at head height for a standing player; cloning keeps
        // the player's own location unchanged.
        Block head = loc.clone().add(0, 1.5, 0).getBlock();

        if (isFullSolid(feet.getType()) && isFullSolid(head.getType())) {
            flag("Inside block: " + feet.getType().name(), true);
        }
    }

    /**
     * Requires both solid and occluding, so solid but see-through blocks such as glass never
     * count.
     */
    private boolean isFullSolid(Material mat) {
        return mat.isSolid() && mat.isOccluding();
    }
}
