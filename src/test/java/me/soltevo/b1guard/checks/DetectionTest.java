/*
 * Plays cheats as console scripts and checks that the console gets an alert with the expected
 * detail text; separate tests cover the AutoClicker limit, FastBow cancelling, climbing vines
 * without a flag and the X-Ray profiler's time window. Movement scripts start from ground(), 40
 * still on-ground packets, and every test turns the join grace off so the first flag alerts.
 */
package me.soltevo.b1guard.checks;

import static me.soltevo.b1guard.ServerRun.NO_GRACE;
import static me.soltevo.b1guard.ServerRun.config;
import static me.soltevo.b1guard.ServerRun.ground;
import static me.soltevo.b1guard.ServerRun.run;
import static me.soltevo.b1guard.ServerRun.times;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.stream.Stream;

import me.soltevo.b1guard.B1GuardPlugin;
import me.soltevo.b1guard.ServerRun;
import me.soltevo.b1guard.checks.world.MiningProfilerA;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each registered check flags its own cheat, played by the stand-in console; the first flag of a
 * player always alerts.
 */
class DetectionTest {
    @TempDir
    Path dir;

    /**
     * Pairs a piece of alert text with the script that provokes it; some checks appear twice, once
     * per way they detect (Fly hover and ascend, KillAura reach and angle, Aimbot heuristics and
     * snap, BadPackets pitch and death, Step up and spider), and some texts are only the head or
     * tail of an alert.
     */
    static Stream<Arguments> cheats() {
        // Leaves Steve standing still on the ground at 0.5, 64, 0.5, so each movement line that
        // follows is measured from a known spot.
        String steve = "join Steve\n" + ground("Steve");
        // Two players and a one-tick wait; the KillAura and Aimbot scripts then move Alex relative
        // to Steve and have Steve attack him.
        String alex = "join Steve\njoin Alex\nwait 1";
        // Worked cases: Speed moves x from 0.5 to 1.0 in one on-ground packet, 0.5 against max
        // 0.35; NoFall claims ground after dropping from 64 to 62, deltaY -2; Step rises 1 block
        // while on ground; FastPlace places 14 blocks, then one more after 21 ticks, just over a
        // second, and reports 14; NoSlow steps 0.25 per packet with the hand raised; Phase puts
        // Steve at y=60, reported inside STONE.
        return Stream.of(
                Arguments.of("Fly (Type A) [VL:0] (Hover: deltaY=0.00000 ticksAir=7)", steve
                        + "\npos Steve 0.5 65 0.5 false\nwait 2\n" + times(8, "pos Steve 0.5 65 0.5 false")),
                Arguments.of("Fly (Type A) [VL:0] (Ascend: deltaY=1.00000 ticksAir=11)", steve
                        + "\npos Steve 0.5 65 0.5 false\nwait 2\n" + ascend(66, 1, 11)),
                Arguments.of("Speed [VL:0] (speed=0.500 max=0.35)", steve + "\npos Steve 1.0 64 0.5 true"),
                Arguments.of("81/3sec)", steve + "\n" + times(81, "pos Steve 0.5 64 0.5 true")
                        + "\nwait 61\npos Steve 0.5 64 0.5 true"),
                Arguments.of("NoFall [VL:0] (Spoofed Ground (deltaY=-2.00))", steve + "\npos Steve 0.5 62 0.5 true"),
                Arguments.of("KillAura [VL:0] (Reach: 6.54)", alex + "\npos Alex 0.5 64 7 true\nattack Steve Alex"),
                Arguments.of("KillAura [VL:0] (FOV dot: -0.96)", alex + "\npos Alex 0.5 64 -2 true\nattack Steve Alex"),
                Arguments.of("Scaffold [VL:0] (Placed block under feet without looking down (Pitch: 0.0))",
                        "join Steve\nplace Steve 0 63 0 stone"),
                Arguments.of("Jesus [VL:0] (Walking on water (deltaY=0.0))",
                        "setblock 0 63 0 water\n" + steve + "\nwait 2\npos Steve 0.5 64 0.5 false"),
                Arguments.of("Inventory [VL:0] (AutoArmor / ChestStealer (diff=",
                        "join Steve\nopen Steve\n" + times(5, "click Steve 0 left")),
                Arguments.of("Nuker [VL:0] (FastBreak/Nuker (time=", "join Steve\ndig Steve 0 63 0\nbreak Steve 0 63 0"),
                Arguments.of("NoSlow [VL:0] (Using item while running (speed=0.25))", steve
                        + "\nset Steve handraised true\npos Steve 0.75 64 0.5 true\npos Steve 1.0 64 0.5 true"
                        + "\npos Steve 1.25 64 0.5 true\npos Steve 1.5 64 0.5 true"),
                Arguments.of("Aimbot [VL:0] (Robotic Aim (Heuristics))", steve + "\nlook Steve 10 0 true\nlook Steve 20 0 true"
                        + "\nlook Steve 30 0 true\nlook Steve 40 0 true\nlook Steve 50 0 true\nlook Steve 60 0 true"
                        + "\nlook Steve 70 0 true"),
                Arguments.of("Aimbot [VL:0] (Aimbot Snap (Attack after 40deg snap))", alex + "\n" + ground("Steve")
                        + "\npos Alex 0.5 64 2 true\nlook Steve 50 30 true\nattack Steve Alex"),
                Arguments.of("Velocity [VL:0] (AntiKB (ignored knockback for 20 ticks))", steve
                        + "\nknockback Steve 0 0.4 0\n" + times(22, "pos Steve 0.5 64 0.5 true")),
                Arguments.of("BadPackets [VL:0] (Impossible Pitch (95.0))", steve
                        + "\nlook Steve 0 95 true\nlook Steve 0 95 true"),
                Arguments.of("BadPackets [VL:0] (Movement while dead)", steve
                        + "\nset Steve dead true\npos Steve 0.7 64 0.5 true"),
                Arguments.of("Step [VL:0] (Instant step up (deltaY=1.00))", steve + "\npos Steve 0.5 65 0.5 true"),
                Arguments.of("Step [VL:0] (Spider climbing (deltaY=0.02))", steve
                        + "\nset Steve vehicle true\npos Steve 0.5 70 0.5 false\nwait 2\n" + ascend(70.02, 0.02, 16)),
                Arguments.of("InventoryMove [VL:0] (Moving while inventory open (speed=0.20))", steve
                        + "\nopen Steve\npos Steve 0.7 64 0.5 true"),
                Arguments.of("ElytraFly [VL:0] (Abnormal Elytra Ascend (Y=2.00))", steve
                        + "\nset Steve gliding true\npos Steve 0.5 66 0.5 false"),
                Arguments.of("FastPlace [VL:0] (Placed 14 blocks/sec)", "join Steve\nlook Steve 0 90 true\n"
                        + times(14, "place Steve 5 70 5 stone") + "\nwait 21\nplace Steve 5 70 5 stone"),
                Arguments.of("Phase [VL:0] (Inside block: STONE)", steve
                        + "\npos Steve 0.5 60 0.5 false\npos Steve 0.5 60 0.5 false"));
    }

    /**
     * Builds count off-ground position lines rising by step from from; %.2f rounds each Y to two
     * places, so ascend(70.02, 0.02, 16) gives 70.02 up to 70.32, and trim drops the final line
     * separator before the lines join a script.
     */
    private static String ascend(double from, double step, int count) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < count; i++) {
            lines.append(String.format("pos Steve 0.5 %.2f 0.5 false%n", from + i * step));
        }
        return lines.toString().trim();
    }

    @ParameterizedTest
    @MethodSource("cheats")
    void eachCheckFlagsItsCheat(String alert, String lines) throws Exception {
        config(dir, NO_GRACE);
        String out = run(dir, lines);
        // The console alert for Steve and the expected text are each searched in the whole output,
        // not required to be on the same line.
        assertTrue(out.contains("[to CONSOLE] [B1Guard] Steve flagged ") && out.contains(alert), out);
    }

    @Test
    void autoClickerFlagsOnlyAbove23ClicksASecond() throws Exception {
        config(dir, NO_GRACE);
        // The swing after each 21-tick wait closes the window it follows: 5 + 1 = 6 must not
        // alert, while 29 + 1 = 30 must, against the limit of 23.
        String out = run(dir, "join Steve", times(5, "swing Steve"), "wait 21", "swing Steve",
                times(29, "swing Steve"), "wait 21", "swing Steve");
        assertFalse(out.contains("CPS: 6"), out);
        assertTrue(out.contains("Steve flagged AutoClicker [VL:0] (CPS: 30 (Max: 23))"), out);
    }

    @Test
    void fastBowCancelsAQuickShotOnly() throws Exception {
        config(dir, NO_GRACE);
        // The first shot comes after 11 ticks and must not alert, so no time starting with 5 may
        // appear; the immediate second shot alerts and is the last event, cancelled.
        String out = run(dir, "join Steve", "draw Steve", "wait 11", "shoot Steve 1.0", "draw Steve",
                "shoot Steve 1.0");
        assertTrue(out.contains("Steve flagged FastBow [VL:0] (FastBow (force: 1.0, time: "), out);
        assertTrue(out.endsWith("EntityShootBowEvent cancelled\n[INFO] Stopping the server\n"
                + "[INFO] [B1Guard] B1-Guard disabled. Thanks for playing fair!\n"), out);
        assertFalse(out.contains("time: 5"), out);
    }

    @Test
    void climbingVinesIsNotFlagged() throws Exception {
        config(dir, NO_GRACE);
        // The same slow 0.02-per-packet climb the Spider case flags must pass while Steve climbs
        // inside a cave vines block; the final wait lets any pending flag print before the run
        // ends.
        String out = run(dir, "setblock 0 70 0 cave_vines_plant", "join Steve", ground("Steve"),
                "pos Steve 0.5 70 0.5 false", "wait 2", ascend(70.02, 0.02, 18), "wait 2");
        assertFalse(out.contains("Steve flagged"), out);
    }

    @Test
    void xRayProfilerJudgesEachFifteenMinutesAlone() throws Exception {
        config(dir, NO_GRACE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = ServerRun.start(dir, true, out);
        StandInPlayer steve = server.join("Steve");
        // Finds the profiler instance inside Steve's PlayerData; orElseThrow fails the test if no
        // MiningProfilerA is registered.
        Check profiler = B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(steve).getChecks().stream()
                .filter(check -> check instanceof MiningProfilerA).findFirst().orElseThrow();
        // One block is reused: it is set to diamond ore before each event, so every call is seen
        // as a diamond ore break.
        Block ore = server.getWorld().getBlockAt(5, 63, 5);
        Field sessionStart = MiningProfilerA.class.getDeclaredField("sessionStart");
        sessionStart.setAccessible(true);
        // Each quarter hour is judged on its own count: 31 and then 30 must not alert, while 61
        // must, so the earlier 31 + 30 = 61 never carries over into one window.
        int[] diamondsEachQuarterHour = {31, 30, 61};
        for (int diamonds : diamondsEachQuarterHour) {
            assertFalse(out.toString().contains("X-Ray"), out.toString());
            for (int i = 0; i < diamonds; i++) {
                ore.setType(Material.DIAMOND_ORE);
                server.getPluginManager().callEvent(new BlockBreakEvent(ore, steve));
            }
            // Fifteen minutes of play pass before the next break.
            sessionStart.setLong(profiler, sessionStart.getLong(profiler) - 15 * 60000L);
            ore.setType(Material.STONE);
            server.getPluginManager().callEvent(new BlockBreakEvent(ore, steve));
        }
        server.stop();
        assertTrue(out.toString().contains("Steve flagged X-Ray Profiler [VL:0] (Abnormal Mining Rate: 61 diamonds in 15 min)"),
                out.toString());
    }
}
