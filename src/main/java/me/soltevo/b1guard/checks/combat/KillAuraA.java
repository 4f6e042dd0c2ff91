/*
 * On each attack, measures from the attacker's eye to the target's mid-height and flags reach
 * beyond 5.5 blocks, then flags a target lying well off the look direction. Both tests run
 * independently, so one attack can raise two flags, and creative mode skips both.
 */
package me.soltevo.b1guard.checks.combat;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public class KillAuraA extends Check {
    public KillAuraA(PlayerData playerData) {
        super(playerData, "KillAura", CheckType.COMBAT);
    }

    @Override
    public void handleAttack(EntityDamageByEntityEvent event) {
        if (playerData.getPlayer().getGameMode() == GameMode.CREATIVE)
            return;

        Location playerLoc = playerData.getPlayer().getEyeLocation();
        // The aim point is the target's feet raised by half its height, e.g. a 1.8-tall entity
        // gives a point 0.9 above its location.
        Location targetLoc = event.getEntity().getLocation().add(0, event.getEntity().getHeight() / 2, 0);

        double distance = playerLoc.distance(targetLoc);
        if (distance > 5.5) { // Slightly generous 5.5 limit
            flag(String.format("Reach: %.2f", distance), true);
        }

        // FOV check (Is player looking AT the entity?)
        Vector playerDirection = playerLoc.getDirection().normalize();
        Vector directionToTarget = targetLoc.toVector().subtract(playerLoc.toVector()).normalize();
        // The dot of two unit vectors is the cosine of the angle between them: 1 dead ahead, 0 at
        // 90 degrees, negative behind.
        double dot = playerDirection.dot(directionToTarget);

        // If dot product is less than 0.1, the target is more than ~84 degrees away from
        // center
        if (dot < 0.1) {
            flag(String.format("FOV dot: %.2f", dot), true);
        }
    }
}
