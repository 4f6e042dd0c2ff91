/*
 * Checks the plugin's life cycle through ServerRun: starting with and without ProtocolLib, the
 * PlayerData that join creates and quit drops, bans that outlive a restart on the same folder, and
 * bans made from many threads at once. Results are read back as printed text or file contents.
 */
package me.soltevo.b1guard;

import static me.soltevo.b1guard.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.soltevo.b1guard.utils.BanManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

class B1GuardPluginTest {
    @TempDir
    Path dir;

    @Test
    void enablesWithEveryModuleAndWritesTheDefaultConfig() throws Exception {
        String out = run(dir);
        // 21 is what getLoadedChecks counts on a PlayerData built without a player;
        // B1GuardCommandTest expects the same 21 lines from info.
        assertTrue(out.contains("[INFO] [B1Guard] B1-Guard v2.0 initialized successfully.\n"
                + "[INFO] [B1Guard] Loaded 21 detection modules."), out);
        assertTrue(Files.readString(dir.resolve("plugins/B1Guard/config.yml")).contains("kick-threshold: 25"));
    }

    @Test
    void disablesItselfWithoutProtocolLib() throws Exception {
        // Passing false starts the server with no protocol manager; the command after it then
        // shows the plugin stayed disabled.
        String out = run(dir, false, "b1guard stats");
        assertTrue(out.contains("[SEVERE] [B1Guard] ProtocolLib is required but not found! Disabling...\n"
                + "[INFO] [B1Guard] B1-Guard disabled. Thanks for playing fair!"), out);
        assertTrue(out.contains("plugin B1Guard is disabled"), out);
        assertFalse(out.contains("initialized"), out);
    }

    @Test
    void joinGivesPlayerDataAndQuitTakesItAway() throws Exception {
        StandInServer server = ServerRun.start(dir, true, new ByteArrayOutputStream());
        StandInPlayer steve = server.join("Steve");
        assertNotNull(B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(steve));
        server.quit(steve);
        // Looking up the same player object after quit gives null only once quit has removed its
        // UUID entry.
        assertNull(B1GuardPlugin.getInstance().getPlayerDataManager().getPlayerData(steve));
        server.stop();
    }

    @Test
    void bansOutliveARestartUntilUnbanned() throws Exception {
        // This run leaves bans.yml in the folder; the second run below starts a new server on it,
        // so Steve's ban there can only come from that file.
        String first = run(dir, "join Steve", "b1guard ban Steve", "wait 2");
        assertTrue(first.contains("Player Steve has been banned for 1440 minutes!"), first);
        assertTrue(first.contains("Steve was kicked: B1-Guard "), first);
        assertTrue(Files.readString(dir.resolve("plugins/B1Guard/bans.yml")).contains("|Steve|"));

        String second = run(dir, "join Steve", "b1guard info Steve", "wait 2", "b1guard unban steve",
                "b1guard unban Steve", "join Steve", "b1guard info Steve", "wait 2");
        // While banned, Steve has no PlayerData, so info finds nothing before he is kicked.
        assertTrue(second.contains("No detection data available for this player!\nSteve was kicked: B1-Guard "), second);
        assertTrue(second.contains("Manual Ban"), second);
        // The lower-case unban removes the entry, so the exact-case unban right after finds none:
        // names match regardless of case.
        assertTrue(second.contains("Player steve has been unbanned!\n[to CONSOLE] Player not found in ban list!"), second);
        assertTrue(second.contains("Fly (Type A): 0 VL"), second);
        assertTrue(second.endsWith("Stopping the server\n[INFO] [B1Guard] B1-Guard disabled. Thanks for playing fair!\n"), second);
    }

    @Test
    void bansFromSeveralThreadsAreAllKept() throws Exception {
        StandInServer server = ServerRun.start(dir, true, new ByteArrayOutputStream());
        BanManager bans = B1GuardPlugin.getInstance().getBanManager();
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            // Eight threads each add 100 bans under random UUIDs, so 800 distinct entries are
            // expected; a lost update in the list or the file would lower either count.
            threads.add(new Thread(() -> {
                for (int i = 0; i < 100; i++) {
                    bans.ban("Player", UUID.randomUUID().toString(), "Manual Ban", 60);
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        server.stop();
        assertEquals(800, bans.getAllBans().size());
        // One line per ban: the file must hold exactly 800 lines once stop has returned.
        assertEquals(800, Files.readAllLines(dir.resolve("plugins/B1Guard/bans.yml")).size());
    }
}
