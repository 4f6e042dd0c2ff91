package me.soltevo.b1guard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.regex.Pattern;

import standin.Console;
import standin.StandInServer;

/**
 * Starts B1Guard under the stand-in server as the start command does, feeds it console lines and
 * returns what it printed by the time it stopped.
 */
public final class ServerRun {
    /** Lets checks flag right after join. */
    public static final String NO_GRACE = "general:\n  join-grace-ticks: 0\n";

    private ServerRun() {}

    public static String run(Path folder, String... lines) throws Exception {
        return run(folder, true, lines);
    }

    public static String run(Path folder, boolean protocolLib, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer server = start(folder, protocolLib, out);
        // The console stops the server when its input ends, so the output ends with the disable
        // message.
        new Console(server).run(new StringReader(String.join("\n", lines)));
        return out.toString(StandardCharsets.UTF_8);
    }

    public static StandInServer start(Path folder, boolean protocolLib, ByteArrayOutputStream out) throws Exception {
        // Autoflush makes every line reach the buffer without an explicit flush.
        StandInServer server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start(protocolLib);
        return server;
    }

    /**
     * Writes the plugin's config.yml before a start; the keys it leaves out take the code's
     * fallbacks.
     */
    public static void config(Path folder, String yaml) throws IOException {
        Path file = folder.resolve("plugins/B1Guard/config.yml");
        // The folder may not exist yet, because the plugin has not run in it.
        Files.createDirectories(file.getParent());
        Files.writeString(file, yaml);
    }

    public static String times(int count, String line) {
        return String.join("\n", Collections.nCopies(count, line));
    }

    /** The 40 still packets on the ground after which the movement checks run. */
    public static String ground(String name) {
        // On the ground at y 64, standing still.
        return times(40, "pos " + name + " 0.5 64 0.5 true");
    }

    public static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts.
        // Pattern.quote makes brackets literal. Example: "a[x]b[x]" split on "[x]" gives 3 pieces,
        // so the count is 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
