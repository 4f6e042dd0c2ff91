/*
 * Tracks one player's position, rotation and ground state across movement packets, derives
 * per-packet deltas and air/ground streaks, then passes itself to that player's movement and
 * combat checks. Each handle call first copies the current values into the last* fields, then
 * overwrites only the parts the packet carries, recomputes deltas and updates the counters. Checks
 * read this state through the getters, so they see the values of the packet just processed. The
 * totalTicks counter gates dispatch: checks run only after 40 consecutive calls without a jump of
 * more than 10 blocks.
 */
package me.soltevo.b1guard.processors;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.CheckType;
import me.soltevo.b1guard.data.PlayerData;

public class MovementProcessor {
    private final PlayerData data;
    
    /**
     * Coordinates start at 0, so on the first positional packet the deltas equal the absolute
     * coordinates.
     */
    private double x, y, z;
    private double lastX, lastY, lastZ;
    private double deltaX, deltaY, deltaZ;
    private double deltaXZ;
    
    private float pitch, yaw;
    private float lastPitch, lastYaw;
    
    private boolean onGround;
    private boolean lastOnGround;
    
    private int ticksInAir;
    private int ticksOnGround;
    private int totalTicks = 0;

    public MovementProcessor(PlayerData data) {
        this.data = data;
    }

    /**
     * isPos and isLook say which parts of the packet are valid; when either is false, the matching
     * arguments are ignored and the stored values carry over.
     */
    public void handle(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean isPos, boolean isLook) {
        // The snapshot is taken before any overwrite, so the last* fields always hold the previous
        // call's values, even for packets without position or look.
        this.lastX = this.x;
        this.lastY = this.y;
        this.lastZ = this.z;
        this.lastYaw = this.yaw;
        this.lastPitch = this.pitch;
        this.lastOnGround = this.onGround;

        if (isPos) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
        if (isLook) {
            this.yaw = yaw;
            this.pitch = pitch;
        }
        this.onGround = onGround;

        if (isPos) {
            // Example: lastX 0, x 0.3, lastZ 0, z 0.4 gives deltaX 0.3, deltaZ 0.4 and deltaXZ
            // 0.5.
            this.deltaX = this.x - this.lastX;
            this.deltaY = this.y - this.lastY;
            this.deltaZ = this.z - this.lastZ;
            this.deltaXZ = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        } else {
            // No position update in this packet
            this.deltaX = 0;
            this.deltaY = 0;
            this.deltaZ = 0;
            this.deltaXZ = 0;
        }

        // These count handle calls rather than server ticks, and after every call exactly one of
        // the two counters is nonzero.
        if (this.onGround) {
            this.ticksOnGround++;
            this.ticksInAir = 0;
        } else {
            this.ticksInAir++;
            this.ticksOnGround = 0;
        }

        // Protection: Avoid giant movements (teleports) causing false positives
        this.totalTicks++;
        // Example: deltaY 12 sets totalTicks to 0, so the grace check returns on that call and on
        // the next 39, and checks run again on the 40th call after the jump.
        if (deltaXZ > 10.0 || Math.abs(deltaY) > 10.0) {
             this.totalTicks = 0;
        }
        
        // Grace period for joining
        if (totalTicks < 40) return;

        // Execute movement checks
        for (Check check : data.getChecks()) {
            // Combat checks also receive every movement update, not just movement checks.
            if (check.getType() == CheckType.MOVEMENT || check.getType() == CheckType.COMBAT) {
                check.handleMovement(this);
            }
        }
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getLastX() { return lastX; }
    public double getLastY() { return lastY; }
    public double getLastZ() { return lastZ; }
    public double getDeltaX() { return deltaX; }
    public double getDeltaY() { return deltaY; }
    public double getDeltaZ() { return deltaZ; }
    public double getDeltaXZ() { return deltaXZ; }
    
    public float getPitch() { return pitch; }
    public float getYaw() { return yaw; }
    public float getLastPitch() { return lastPitch; }
    public float getLastYaw() { return lastYaw; }
    
    public boolean isOnGround() { return onGround; }
    public boolean isLastOnGround() { return lastOnGround; }
    public int getTicksInAir() { return ticksInAir; }
    public int getTicksOnGround() { return ticksOnGround; }
    public int getTotalTicks() { return totalTicks; }
}
