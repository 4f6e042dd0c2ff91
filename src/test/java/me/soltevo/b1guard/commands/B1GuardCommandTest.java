/*
 * Runs the /b1guard subcommands through console scripts or direct dispatch and checks the replies,
 * seen as "[to CONSOLE]" or "[to Name]" lines; a line starting with "as Name" is sent by that
 * player instead of the console.
 */
package me.soltevo.b1guard.commands;

import static me.soltevo.b1guard.ServerRun.NO_GRACE;
import static me.soltevo.b1guard.ServerRun.config;
import static me.soltevo.b1guard.ServerRun.count;
import static me.soltevo.b1guard.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.soltevo.b1guard.ServerRun;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class B1GuardCommandTest {
    @TempDir
    Path dir;

    @Test
    void showsHelpWithoutArgumentsAndForUnknownSubCommands() throws Exception {
        // A bare command and an unknown subcommand both print the full help, so help text and
        // header each appear twice.
        String out = run(dir, "b1guard", "b1guard nonsense");
        assertEquals(2, count(out, "/b1guard info <player> - View player detection data"), out);
        assertEquals(2, count(out, "[to CONSOLE]  B1-Guard v2.0\n"), out);
    }

    @Test
    void needsAdminPermissionOrOp() throws Exception {
        // Steve has neither permission nor op, Alex holds b1guard.admin, Bob is op; Alex's line
        // with a leading slash is accepted too, and all three joined players are counted.
        String out = run(dir, "join Steve", "join Alex", "join Bob", "perm Alex b1guard.admin true", "op Bob",
                "as Steve b1guard stats", "as Alex /b1guard stats", "as Bob b1guard stats");
        assertEquals(1, count(out, "[to Steve] You don't have permission to do that."), out);
        assertTrue(out.contains("[to Alex]  Online Players: 3"), out);
        assertTrue(out.contains("[to Bob]  Online Players: 3"), out);
    }

    @Test
    void infoListsEachCheckWithItsViolationLevel() throws Exception {
        config(dir, NO_GRACE);
        // 21 lines ending in " VL" match the 21 loaded checks; one Scaffold flag still shows 0 VL.
        // An unknown name gives "Player not found!" and no name gives the usage line.
        String out = run(dir, "join Steve", "place Steve 0 63 0 stone", "b1guard info Steve", "b1guard info Nobody",
                "b1guard info");
        assertEquals(21, count(out, " VL\n"), out);
        assertTrue(out.contains(" Scaffold: 0 VL\n") && out.contains(" Phase: 0 VL\n"), out);
        assertTrue(out.contains("Player not found!\n[to CONSOLE] Usage: /b1guard info <player>"), out);
    }

    @Test
    void alertsToggleForPlayersOnly() throws Exception {
        // The console is refused; Steve, as op, starts with alerts on, so his first toggle
        // disables them and the second enables them.
        String out = run(dir, "join Steve", "op Steve", "b1guard alerts", "as Steve b1guard alerts",
                "as Steve b1guard alerts");
        assertTrue(out.contains("[to CONSOLE] Only players can toggle alerts!"), out);
        assertTrue(out.contains("[to Steve] Alerts disabled!\n[to Steve] Alerts enabled!"), out);
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        // The config is edited after start has written the default file: the first info still
        // prints the old text, and only after reload does the new text appear.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = ServerRun.start(dir, true, out);
        Path file = dir.resolve("plugins/B1Guard/config.yml");
        Files.writeString(file, Files.readString(file).replace("&cPlayer not found!", "&cNobody by that name"));
        server.dispatchCommand(server.getConsoleSender(), "b1guard info Nobody");
        server.dispatchCommand(server.getConsoleSender(), "b1guard reload");
        server.dispatchCommand(server.getConsoleSender(), "b1guard info Nobody");
        server.stop();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[to CONSOLE] Player not found!\n"
                + "[to CONSOLE] Configuration reloaded successfully!\n[to CONSOLE] Nobody by that name\n"), out.toString());
    }

    @Test
    void statsCountPlayersViolationsAndBans() throws Exception {
        config(dir, NO_GRACE);
        // The test expects two Scaffold flags to count as one total violation and one flagged
        // player, and the ban on Alex as one active ban, with Alex still counted online.
        String out = run(dir, "join Steve", "join Alex", "place Steve 0 63 0 stone", "place Steve 0 63 0 stone",
                "b1guard ban Alex", "b1guard stats");
        assertTrue(out.contains("Online Players: 2\n[to CONSOLE]  Total Violations: 1\n"
                + "[to CONSOLE]  Flagged Players: 1\n[to CONSOLE]  Active Bans: 1\n[to CONSOLE]  Uptime: 0h 0m"), out);
    }

    @Test
    void guiOpensTheMenuForPlayersOnly() throws Exception {
        // The console is refused; Steve gets a menu whose slot 0 is his own head showing 0 total
        // violations.
        String out = run(dir, "join Steve", "op Steve", "b1guard gui", "as Steve b1guard gui");
        assertTrue(out.contains("[to CONSOLE] GUI is only available for players!"), out);
        assertTrue(out.contains("Steve opened 'B1-Guard | "), out);
        assertTrue(out.contains("  slot 0: PLAYER_HEAD 'Steve' Total Violations: 0 |  | "), out);
    }

    @Test
    void debugTogglesTheDebugLineOfAlerts() throws Exception {
        config(dir, NO_GRACE);
        // Debug is on for Steve only while his placement flags; Alex's later flag still alerts but
        // sends Alex no debug line, so debug is per player.
        String out = run(dir, "join Steve", "join Alex", "b1guard debug Steve", "place Steve 0 63 0 stone",
                "b1guard debug Steve", "place Alex 0 63 0 stone");
        assertTrue(out.contains("[to CONSOLE] Debug mode enabled for Steve"), out);
        assertTrue(out.contains("[to CONSOLE] Debug mode disabled for Steve"), out);
        assertTrue(out.contains("[to Steve] [DEBUG] Scaffold: Placed block under feet"), out);
        assertTrue(out.contains("Alex flagged Scaffold"), out);
        assertFalse(out.contains("[to Alex] [DEBUG]"), out);
    }

    @Test
    void versionAndItsAliasShowThePluginVersion() throws Exception {
        String out = run(dir, "b1guard version", "b1guard v");
        assertEquals(2, count(out, "[to CONSOLE] Version: 2.0\n"), out);
    }

    @Test
    void tabCompletesSubCommandsThenPlayerNames() throws Exception {
        // tab takes the sender and the typed line: a blank subcommand gives all nine in order, "D"
        // from Steve gives debug regardless of case, ban offers the online names, and stats gets
        // none.
        String out = run(dir, "join Steve", "join Alex", "tab console b1guard ", "tab Steve b1guard D",
                "tab console b1guard ban S", "tab console b1guard stats ");
        assertTrue(out.contains("Completions: [info, alerts, reload, ban, unban, stats, gui, debug, version]\n"
                + "Completions: [debug]\nCompletions: [Steve, Alex]\nCompletions: []\n"), out);
    }
}
