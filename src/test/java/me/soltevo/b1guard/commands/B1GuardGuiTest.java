/*
 * Drives an op through the /b1guard menu, where Steve, who joined second, sits in slot 1: a left
 * click teleports Admin to him, a middle click resets his data and a right click bans him for an
 * hour.
 */
package me.soltevo.b1guard.commands;

import static me.soltevo.b1guard.ServerRun.NO_GRACE;
import static me.soltevo.b1guard.ServerRun.config;
import static me.soltevo.b1guard.ServerRun.count;
import static me.soltevo.b1guard.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class B1GuardGuiTest {
    @TempDir
    Path dir;

    @Test
    void menuClicksTeleportResetAndBan() throws Exception {
        config(dir, NO_GRACE);
        String out = run(dir, "join Admin", "join Steve", "op Admin", "pos Steve 3 64 3 true", "place Steve 3 63 3 stone",
                "as Admin b1guard gui", "click Admin 1 left", "click Admin 1 middle", "b1guard info Steve",
                "as Admin b1guard gui", "click Admin 1 right", "wait 2");
        assertTrue(out.contains("Admin teleported to world 3.000, 64.000, 3.000"), out);
        assertTrue(out.contains("Admin closed 'B1-Guard | "), out);
        assertTrue(out.contains(" Scaffold: 0 VL\n"), out);
        assertEquals(3, count(out, "Admin opened 'B1-Guard | "), out);
        assertEquals(3, count(out, "InventoryClickEvent cancelled"), out);
        assertTrue(out.contains("Steve was kicked: "), out);
        String ban = Files.readString(dir.resolve("plugins/B1Guard/bans.yml"));
        // Index 2 of the pipe-split line, right after the name, is read as the expiry in epoch
        // milliseconds; a 60-minute ban seen a little later gives 59.9 minutes, which integer
        // division makes 59.
        long minutesLeft = (Long.parseLong(ban.split("\\|")[2]) - System.currentTimeMillis()) / 60000;
        assertTrue(ban.contains("|Steve|") && ban.contains("Admin Ban (GUI)") && minutesLeft == 59, ban);
    }
}
