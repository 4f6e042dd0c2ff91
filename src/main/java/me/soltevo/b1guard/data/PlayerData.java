/*
 * Holds one player's anti-cheat state: the player, a fixed list of checks, movement and velocity
 * processors, and flags and timestamps kept behind plain getters and setters. The constructor
 * creates both processors, then registers the checks, passing this to each. The registration order
 * becomes the iteration order for getChecks, addClick and setInventoryOpen. Clicks are counted
 * into windows of at least one second, and high counts are passed to the check named AutoClicker.
 * Inventory open and close changes are forwarded to every check.
 */
package me.soltevo.b1guard.data;

import java.util.ArrayList;
import java.util.List;

import me.soltevo.b1guard.checks.Check;
import me.soltevo.b1guard.checks.combat.AimbotA;
import me.soltevo.b1guard.checks.combat.AutoClickerA;
import me.soltevo.b1guard.checks.combat.FastBowA;
import me.soltevo.b1guard.checks.combat.KillAuraA;
import me.soltevo.b1guard.checks.movement.BadPacketsA;
import me.soltevo.b1guard.checks.movement.ElytraFlyA;
import me.soltevo.b1guard.checks.movement.FlyA;
import me.soltevo.b1guard.checks.movement.InventoryMoveA;
import me.soltevo.b1guard.checks.movement.JesusA;
import me.soltevo.b1guard.checks.movement.NoFallA;
import me.soltevo.b1guard.checks.movement.NoSlowA;
import me.soltevo.b1guard.checks.movement.PhaseA;
import me.soltevo.b1guard.checks.movement.SpeedA;
import me.soltevo.b1guard.checks.movement.StepA;
import me.soltevo.b1guard.checks.movement.TimerA;
import me.soltevo.b1guard.checks.movement.VelocityA;
import me.soltevo.b1guard.checks.player.InventoryA;
import me.soltevo.b1guard.checks.world.FastPlaceA;
import me.soltevo.b1guard.checks.world.MiningProfilerA;
import me.soltevo.b1guard.checks.world.NukerA;
import me.soltevo.b1guard.checks.world.ScaffoldA;
import me.soltevo.b1guard.processors.MovementProcessor;
import me.soltevo.b1guard.processors.VelocityProcessor;

import org.bukkit.entity.Player;

public class PlayerData {
    private final Player player;
    /**
     * getChecks returns this list itself, so the GUI's sums and resets act on the same check
     * objects that are registered here.
     */
    private final List<Check> checks = new ArrayList<>();
    private final MovementProcessor movementProcessor;
    private final VelocityProcessor velocityProcessor;
    
    /**
     * These flags and timestamps are only stored in this class and read back through their
     * getters; solidBelow is the only one that starts true.
     */
    private boolean cancelMovement = false;
    private boolean inLiquid = false;
    private boolean liquidAt = false;
    private boolean liquidBelow = false;
    private int clicks = 0;
    private long lastClickCheck = 0;
    private long lastSnapTime = 0;
    private boolean solidBelow = true;
    /**
     * Fixed in milliseconds when the object is constructed.
     */
    private final long joinTime = System.currentTimeMillis();
    /**
     * Only ever incremented, never reset, in this class.
     */
    private int ticksSinceJoin = 0;

    public PlayerData(Player player) {
        this.player = player;
        // The processors are assigned before registerChecks runs, so a check constructed there
        // already gets them from the getters.
        this.movementProcessor = new MovementProcessor(this);
        this.velocityProcessor = new VelocityProcessor(this);
        registerChecks();
    }

    /**
     * Adds 21 checks, each bound to this PlayerData; their order here is the order in which every
     * loop over the list visits them.
     */
    private void registerChecks() {
        checks.add(new FlyA(this));
        checks.add(new SpeedA(this));
        checks.add(new TimerA(this));
        checks.add(new NoFallA(this));
        checks.add(new KillAuraA(this));
        checks.add(new ScaffoldA(this));
        checks.add(new AutoClickerA(this));
        checks.add(new JesusA(this));
        checks.add(new InventoryA(this));
        checks.add(new NukerA(this));
        checks.add(new NoSlowA(this));
        checks.add(new AimbotA(this));
        checks.add(new VelocityA(this));
        checks.add(new BadPacketsA(this));
        checks.add(new StepA(this));
        checks.add(new InventoryMoveA(this));
        checks.add(new FastBowA(this));
        checks.add(new ElytraFlyA(this));
        checks.add(new FastPlaceA(this));
        checks.add(new MiningProfilerA(this));
        checks.add(new PhaseA(this));
    }

    public Player getPlayer() { return player; }
    public List<Check> getChecks() { return checks; }
    public MovementProcessor getMovementProcessor() { return movementProcessor; }
    public VelocityProcessor getVelocityProcessor() { return velocityProcessor; }

    public boolean isCancelMovement() { return cancelMovement; }
    public void setCancelMovement(boolean cancelMovement) { this.cancelMovement = cancelMovement; }

    public boolean isInLiquid() { return inLiquid; }
    public void setInLiquid(boolean inLiquid) { this.inLiquid = inLiquid; }

    public boolean isLiquidAt() { return liquidAt; }
    public void setLiquidAt(boolean liquidAt) { this.liquidAt = liquidAt; }

    public boolean isLiquidBelow() { return liquidBelow; }
    public void setLiquidBelow(boolean liquidBelow) { this.liquidBelow = liquidBelow; }

    public boolean isSolidBelow() { return solidBelow; }
    public void setSolidBelow(boolean solidBelow) { this.solidBelow = solidBelow; }

    /**
     * Counts clicks in windows of at least one second. The window starts at the first click ever.
     * It is only closed by a click arriving 1000 ms or more after the window start, and that click
     * is included in the count. For example, clicks at 0, 500 and 1600 ms close a window of 3 at
     * 1600 ms. A window is reported to AutoClickerA only when its count is above 23.
     */
    public void addClick() {
        clicks++;
        long now = System.currentTimeMillis();
        // A value of 0 means no window has started yet, so the first click starts one at the
        // current time.
        if (lastClickCheck == 0) {
            lastClickCheck = now;
        }
        if (now - lastClickCheck >= 1000) {
            // Only a window above the 23 clicks that AutoClickerA reports as its maximum is
            // reported.
            if (clicks > 23) {
                // Find AutoClickerA and notify it
                for (Check check : checks) {
                    // The check is found by its name rather than its type, and the cast assumes
                    // the check with that name is an AutoClickerA. If no check matches, the count
                    // is not reported.
                    if (check.getName().equals("AutoClicker")) {
                        ((AutoClickerA) check).flagCPS(clicks);
                    }
                }
            }
            // The count is cleared after every closed window, whether or not it was reported; a
            // window of 25 clicks calls flagCPS(25) and then starts again at 0.
            clicks = 0;
            lastClickCheck = now;
        }
    }

    public long getLastSnapTime() { return lastSnapTime; }
    public void setLastSnapTime(long lastSnapTime) { this.lastSnapTime = lastSnapTime; }
    
    public long getJoinTime() { return joinTime; }
    public int getTicksSinceJoin() { return ticksSinceJoin; }
    public void incrementTicksSinceJoin() { this.ticksSinceJoin++; }

    private boolean inventoryOpen = false;
    private long bowPullStart = 0;

    public boolean isInventoryOpen() { return inventoryOpen; }
    /**
     * Stores the state and then notifies every check in registration order, even when the value
     * has not changed.
     */
    public void setInventoryOpen(boolean open) { 
        this.inventoryOpen = open; 
        for (Check check : checks) {
            check.handleInventoryToggle(open);
        }
    }

    public long getBowPullStart() { return bowPullStart; }
    public void setBowPullStart(long bowPullStart) { this.bowPullStart = bowPullStart; }
}
