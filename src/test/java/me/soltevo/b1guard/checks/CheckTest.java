/*
 * Each test writes its own config.yml before the server starts, plays a short console script,
 * mostly Scaffold placements, and reads the outcome from the output and from bans.yml.
 */
package me.soltevo.b1guard.checks;

import static me.soltevo.b1guard.ServerRun.NO_GRACE;
import static me.soltevo.b1guard.ServerRun.config;
import static me.soltevo.b1guard.ServerRun.count;
import static me.soltevo.b1guard.ServerRun.ground;
import static me.soltevo.b1guard.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What Check.flag does with a flag: violation level, bypass, alerts, setback, kick and ban.
 */
class CheckTest {
    /**
     * A block right under Steve's feet after join while his pitch is still 0, which Scaffold
     * flags.
     */
    private static final String PLACE = "place Steve 0 63 0 stone";

    @TempDir
    Path dir;

    /**
     * The argument is spliced in raw after sensitivity, so a caller can append more scaffold keys
     * after a newline and four spaces, as the VL test does.
     */
    private static String scaffold(String sensitivity) {
        return NO_GRACE + "checks:\n  scaffold:\n    sensitivity: " + sensitivity + "\n";
    }

    @Test
    void violationLevelAddsSensitivityAndDecaysOverTime() throws Exception {
        // setback-violations is raised to 100 so the two flags, worth 5 each, stay well under it.
        config(dir, scaffold("5\n    setback-violations: 100"));
        String out = run(dir, "join Steve", PLACE, "wait 41", PLACE, "b1guard info Steve");
        // 5, less 0.8 a second for about 2 seconds, plus 5
        assertTrue(out.contains(" Scaffold: 8 VL\n"), out);
    }

    @Test
    void bypassPermissionOpsBypassAndJoinGraceSkipFlags() throws Exception {
        config(dir, "general:\n  ops-bypass: true\n");
        // Only Steve's second placement should alert: his first falls in the default join grace,
        // which wait 61 outlasts, while Admin (op, with ops-bypass) and Vip (bypass permission)
        // are skipped.
        String out = run(dir, "join Steve", "join Admin", "join Vip", "op Admin", "perm Vip b1guard.bypass true",
                PLACE, "wait 61", "place Admin 0 63 0 stone", "place Vip 0 63 0 stone", PLACE);
        assertEquals(1, count(out, "[to CONSOLE] [B1Guard]"), out);
        assertTrue(out.contains("[to CONSOLE] [B1Guard] Steve flagged Scaffold"), out);
    }

    @Test
    void alertsReachConsoleAndStaffWhoDidNotTurnThemOff() throws Exception {
        config(dir, NO_GRACE);
        // Admin is op, Mod holds the alerts permission, Quiet is op but turns alerts off, Steve
        // has neither; the flagged player here is Admin himself.
        String out = run(dir, "join Admin", "join Mod", "join Quiet", "join Steve", "op Admin", "op Quiet",
                "perm Mod b1guard.alerts true", "as Quiet b1guard alerts", "place Admin 0 63 0 stone");
        for (String receiver : new String[] {"CONSOLE", "Admin", "Mod"}) {
            assertTrue(out.contains("[to " + receiver + "] [B1Guard] Admin flagged Scaffold [VL:0]"), out);
        }
        assertFalse(out.contains("[to Quiet] [B1Guard]") || out.contains("[to Steve] [B1Guard]"), out);
    }

    @Test
    void onePlayerGetsOneAlertEveryThreeSeconds() throws Exception {
        config(dir, scaffold("0.4"));
        // In each pair the first placement alerts and the second falls in the cooldown; wait 61,
        // just over three seconds, lets the third alert again, so 2 in all.
        String out = run(dir, "join Steve", PLACE, PLACE, "wait 61", PLACE, PLACE);
        assertEquals(2, count(out, "[to CONSOLE] [B1Guard] Steve flagged Scaffold"), out);
    }

    @Test
    void setbackCancelsTheMoveAndTeleportsBack() throws Exception {
        config(dir, NO_GRACE);
        // Four steps of 0.5 on x, each above the 0.35 limit the Speed case in DetectionTest
        // prints; one cancelled packet and two teleports back to x=2 are expected.
        String out = run(dir, "join Steve", ground("Steve"), "pos Steve 1.0 64 0.5 true", "pos Steve 1.5 64 0.5 true",
                "pos Steve 2.0 64 0.5 true", "pos Steve 2.5 64 0.5 true", "wait 2");
        assertEquals(1, count(out, "POSITION from Steve cancelled"), out);
        assertEquals(2, count(out, "Steve teleported to world 2.000, 64.000, 0.500"), out);
    }

    @Test
    void kickAtTheKickThreshold() throws Exception {
        config(dir, scaffold("1") + "general:\n  join-grace-ticks: 0\n  kick-threshold: 2\n");
        // At sensitivity 1 each placement adds 1, so the second reaches kick-threshold 2, shown as
        // VL 2 in the kick message.
        String out = run(dir, "join Steve", PLACE, PLACE, "wait 2");
        assertTrue(out.contains("ACTION: KICK on Steve | Reason: Scaffold - Placed block under feet"), out);
        assertTrue(out.contains("Steve was kicked: B1-Guard\nYou have been kicked for cheating.\n\n"
                + "Reason: Scaffold\nVL: 2\nSteve left the game"), out);
    }

    @Test
    void banAtTheBanThreshold() throws Exception {
        config(dir, scaffold("1") + "ban:\n  threshold: 2\n");
        // The same second flag reaches ban threshold 2; a ban alone is expected, with no separate
        // kick action, though Steve is still disconnected and written to bans.yml.
        String out = run(dir, "join Steve", PLACE, PLACE, "wait 2");
        assertTrue(out.contains("ACTION: BAN on Steve | Reason: Scaffold - Placed block under feet"), out);
        assertTrue(out.contains("Steve was kicked: B1-Guard "), out);
        assertFalse(out.contains("ACTION: KICK"), out);
        assertTrue(Files.readString(dir.resolve("plugins/B1Guard/bans.yml")).contains("|Steve|"));
    }
}
