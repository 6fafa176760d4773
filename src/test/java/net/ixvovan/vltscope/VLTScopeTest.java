package net.ixvovan.vltscope;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.nio.file.*;
import java.util.UUID;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.*;

class VLTScopeTest {
    @TempDir Path dir;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(console, true, UTF_8); // the server's and the worker's
    HttpServer worker;
    MinecraftServer server;

    // Starts a worker with the release, and the plugin pointed at it; with no release, the plugin alone.
    void start(String release, String... lines) throws Exception {
        if (release != null) {
            // Port 0 picks a free port, and the served jar's content is just the release string,
            // which the update test reads back.
            worker = Worker.start(0, release, Files.writeString(dir.resolve("jar"), release), out);
            Path config = Files.createDirectories(dir.resolve("plugins/VLTScope")).resolve("config.yml");
            Files.writeString(config, "worker-url: http://localhost:" + worker.getAddress().getPort());
        }
        server = new MinecraftServer(dir.toFile(), out);
        server.load(getClass().getClassLoader());
        for (String line : lines) server.line(line);
    }

    // Waits until the console holds each text, with ' read as ".
    void await(String... texts) throws InterruptedException {
        for (String text : texts) {
            String expected = text.replace('\'', '"');
            // Up to 100 tries 50 ms apart, so about five seconds before the assertion fails.
            for (int i = 0; i < 100 && !console.toString(UTF_8).contains(expected); i++) Thread.sleep(50);
            assertTrue(console.toString(UTF_8).contains(expected), expected + " in\n" + console);
        }
    }

    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
    }

    @AfterEach
    void stopWorker() {
        if (worker != null) worker.stop(0);
    }

    @Test
    void enablingWritesConfigAndRegistersCommands() throws Exception {
        start(null, "/vltscope", "stop");
        // With no release no config is written, so the copied default config supplies port 8787.
        assertTrue(Files.readString(dir.resolve("plugins/VLTScope/config.yml")).contains("http://localhost:8787"));
        await("VLT Scope enabled on 1.21.x", "[Console] §e[VLT Scope] Usage: /vltscope update", "VLT Scope disabled.");
    }

    @Test
    void scopeShowsAReadOnlyProfile() throws Exception {
        start("1.0.0", "join Steve", "join Alex", "op Steve", "Steve /ty Alex", "Steve /sgkick Alex spam");
        // Waits for the TY and the kick to reach the worker, since the profile below is only right
        // once both are stored.
        await("POST /ty", "'kick'");
        server.line("Steve /scope Alex");
        server.line("Steve /scope Nobody");
        // Alex's score of -2.0 is one TY minus the kick's severity, so that kick was logged with
        // severity 3; Steve has neither, giving 0.0 and Good.
        await("Alex\n  13 EXPERIENCE_BOTTLE §eScore: §a-2.0 [§fStatus: §rFlagged, §fTY Count: §b1]\n  15 BOOK §cPunishments [§7KICK §f- spam]",
                "§a0.0 [§fStatus: §rGood, §fTY Count: §b0]\n  15 BOOK §cPunishments [§aNo punishments recorded.]");
        server.line("click Steve 13");
        worker.stop(0);
        server.line("Steve /scope Alex");
        await("13: cancelled", "[Steve] §cFailed to load Scope profile.");
    }

    @Test
    void tyCountsForOnlinePlayers() throws Exception {
        start("1.0.0", "join Steve", "join Alex", "Steve /ty Alex", "Steve /ty Bob");
        await("POST /ty {'from':'" + uuid("Steve") + "','to':'" + uuid("Alex") + "'}", "[Steve] §aYou TY’d §fAlex", "[Steve] §cPlayer offline.");
    }

    @Test
    void punishmentsAreLoggedWithTheirSeverity() throws Exception {
        start("1.0.0", "join Steve", "join Alex", "op Steve", "Steve /sgwarn Alex spam again", "Alex /sgwarn Steve x", "Steve /sgban Alex");
        await("{'uuid':'" + uuid("Alex") + "','type':'warn','reason':'spam again','severity':2,'staff':'Steve'}",
                "[Alex] §cNo permission.", "[Steve] §cUsage: /sgban <player> <reason>");
        worker.stop(0);
        server.line("Steve /sgmute Alex spam");
        await("POST failed: /log");
    }

    @Test
    void linkGivesAFreshCodeEachTime() throws Exception {
        start("1.0.0", "join Steve", "Steve /link", "Steve /link");
        // Each chunk after the first begins with one run's code, so runs[1] and runs[2] start with
        // the first and second codes.
        String[] runs = console.toString(UTF_8).split("§f/link ");
        assertTrue(runs[1].matches("(?s)[A-Z0-9]{6}\n.*") && !runs[2].startsWith(runs[1].substring(0, 6)));
        await("POST /link {'uuid':'" + uuid("Steve") + "','code':'" + runs[2].substring(0, 6) + "'}");
    }

    @Test
    void kicksAndRefusedBannedLoginsAreLoggedTwice() throws Exception {
        start("1.0.0", "join Steve", "kick Steve spamming", "ban Alex cheating", "join Alex");
        // A kick and a refused banned login each reach the worker twice, with different types,
        // staff names and severities.
        await(uuid("Steve") + "','type':'kick','reason':'spamming','severity':2,'staff':'SERVER'}",
                "'d-kick','reason':'spamming','severity':1,'staff':'Server'}",
                uuid("Alex") + "','type':'ban','reason':'cheating','severity':8,'staff':'SERVER'}",
                "'d-ban','reason':'cheating','severity':10,'staff':'Server'}");
    }

    @Test
    void updateChecksAndDownloadsOnlyANewerRelease() throws Exception {
        start("1.0.1", "/vltscope update");
        await("VLT Scope 1.0.1 is out (running 1.0.0). Run /vltscope update.", "Downloaded 1.0.1. Restart the server to apply it.");
        // Run from the test classes directory, the plugin's code source is named classes, so the
        // download is saved under that name.
        assertEquals("1.0.1", Files.readString(dir.resolve("plugins/update/classes")));
        worker.stop(0);
        server.line("/vltscope update");
        await("§c[VLT Scope] Update failed");
    }
}
