/*
 * Stores the last velocity the server sent a player and counts ticks since then, so other code can
 * tell how recently knockback was applied.
 */
package me.soltevo.b1guard.processors;

import me.soltevo.b1guard.data.PlayerData;

public class VelocityProcessor {
    private final PlayerData data;
    
    private double velocityX, velocityY, velocityZ;
    /**
     * Starting at 1000 makes a new player read as having had no recent velocity.
     */
    private int ticksSinceVelocity = 1000;

    public VelocityProcessor(PlayerData data) {
        this.data = data;
    }

    /**
     * Records a velocity sent by the server and resets the tick counter.
     */
    public void handleServerVelocity(double x, double y, double z) {
        this.velocityX = x;
        this.velocityY = y;
        this.velocityZ = z;
        this.ticksSinceVelocity = 0;
    }

    /**
     * The counter only advances when a caller invokes this once per tick, and nothing caps it.
     */
    public void onTick() {
        this.ticksSinceVelocity++;
    }

    public double getVelocityX() { return velocityX; }
    public double getVelocityY() { return velocityY; }
    public double getVelocityZ() { return velocityZ; }
    public int getTicksSinceVelocity() { return ticksSinceVelocity; }
}
