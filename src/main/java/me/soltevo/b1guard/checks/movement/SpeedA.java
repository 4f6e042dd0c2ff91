/*
 * Builds a horizontal speed limit for each movement update from ground state, speed and slowness
 * effects and the block half a block below the feet, then flags speed above it. Liquid skips the
 * flag only after the limit is built, and updates with ten or more ticks in air are never flagged.
 */
package me.soltevo.b1guard.checks.movement;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;
import me.soltevo.b1guard.processors.MovementProcessor;

import org.bukkit.Material;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SpeedA extends Check {
    public SpeedA(PlayerData playerData) {
        super(playerData, "Speed", CheckType.MOVEMENT);
    }

    @Override
    public void handleMovement(MovementProcessor data) {
        double deltaX = data.getDeltaX();
        double deltaZ = data.getDeltaZ();
        double speed = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        double maxSpeed = 0.35; // Sprinting on land

        // The air allowance applies if either this or the previous update was airborne, so the
        // take-off and landing updates both get it.
        if (!data.isOnGround() || !data.isLastOnGround()) {
            maxSpeed = 0.65; // Air movement / Jumping
        }

        // Speed effect (+0.12 per level)
        PotionEffect speedEffect = playerData.getPlayer().getPotionEffect(PotionEffectType.SPEED);
        if (speedEffect != null) {
            // Amplifier 0 is level one, e.g. Speed II (amplifier 1) adds 2 * 0.12 = 0.24.
            maxSpeed += (speedEffect.getAmplifier() + 1) * 0.12;
        }

        // Soul Sand / Soul Soil allowance
        Material below = playerData.getPlayer().getLocation().subtract(0, 0.5, 0).getBlock().getType();
        if (below == Material.SOUL_SAND || below == Material.SOUL_SOIL) {
            maxSpeed += 0.15;
        }

        // Ice curves
        if (below == Material.ICE || below == Material.PACKED_ICE
                || below == Material.BLUE_ICE || below == Material.FROSTED_ICE) {
            maxSpeed += 0.40;
        }

        // Slow effect
        PotionEffect slowEffect = playerData.getPlayer().getPotionEffect(PotionEffectType.SLOW);
        if (slowEffect != null) {
            maxSpeed -= (slowEffect.getAmplifier() + 1) * 0.07;
        }

        if (playerData.isInLiquid()) return;

        // Only flag during the first ticks in the air
        if (speed > maxSpeed && data.getTicksInAir() < 10) {
            flag(String.format("speed=%.3f max=%.2f", speed, maxSpeed), true);
        }
    }
}
