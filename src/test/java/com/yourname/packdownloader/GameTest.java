package com.yourname.packdownloader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.ModrinthStandIn;

class GameTest {
    @TempDir Path dir;
    HttpServer modrinth;
    int port;
    Process game;
    /**
     * One entry per printed screen, with its lines joined by newlines and the closing blank line
     * left out.
     */
    final BlockingQueue<String> screens = new LinkedBlockingQueue<>();

    @BeforeEach
    void startModrinth() throws IOException {
        // Port 0 lets the server take any free port, which the next line reads back.
        modrinth = ModrinthStandIn.start(0);
        port = modrinth.getAddress().getPort();
    }

    @AfterEach
    void stop() throws Exception {
        // End of input ends the console's line stream, so the child exits; waitFor holds until it
        // has.
        game.getOutputStream().close();
        game.waitFor();
        modrinth.stop(0);
    }

    void startGame() throws IOException {
        // The child gets this JVM's class path, and redirectErrorStream mixes its stack traces
        // into the screen text.
        game = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-Dpackdownloader.api=http://127.0.0.1:" + port + "/v2",
                "-cp", System.getProperty("java.class.path"), "standin.Launcher", dir.toString()).redirectErrorStream(true).start();
        StringBuilder screen = new StringBuilder();
        new Thread(() -> new BufferedReader(new InputStreamReader(game.getInputStream(), UTF_8)).lines().forEach(line -> {
            if (line.isEmpty()) { screens.add(screen.toString()); screen.setLength(0); } else screen.append(line).append('\n');
        })).start();
    }

    // Answers the first screen printed after the commands that holds every text.
    String send(String commands, String... texts) throws Exception {
        screens.clear();
        game.getOutputStream().write((commands + "\n").getBytes(UTF_8));
        game.getOutputStream().flush();
        // Each poll waits up to 20 seconds, so the wait restarts with every screen that doesn't
        // match.
        for (String screen; (screen = screens.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (Arrays.stream(texts).allMatch(screen::contains)) return screen;
        }
        throw new AssertionError("no screen with " + List.of(texts));
    }

    @Test
    void startLogsAndAddsTheButton() throws Exception {
        startGame();
        // The empty command still yields a screen, since every console task ends with a print.
        send("", "Initializing In-Game Resource Pack Downloader for Minecraft 26.2!", "button 113 108 200 20 Resource Packs", "button 113 227 200 20 Modrinth Resource Packs");
    }

    @Test
    void browserWithoutModrinthFailsAndBackReturns() throws Exception {
        port = 1;
        startGame();
        send("click Modrinth", "Failed to connect to Modrinth API.");
        send("click Back", "== TitleScreen");
    }

    @Test
    void deleteIconRemovesOnlyUnselectedMovablePacks() throws Exception {
        // A folder pack b and a file pack a.zip, listed after vanilla as file/a.zip and file/b.
        Files.writeString(Files.createDirectories(dir.resolve("resourcepacks/b")).resolve("pack.mcmeta"), "{}");
        Files.writeString(dir.resolve("resourcepacks/a.zip"), "zip");
        startGame();
        send("click Resource Packs", "text 131 50 file/a.zip", "text 131 74 file/b");
        assertFalse(send("move 120 30", "== Pack").contains("fill"), "no icon on vanilla");
        send("click 116 24", "== Pack");
        // Only a movable pack gets the red box at its row's left edge, from 115,46 to 127,58.
        assertTrue(send("move 120 50", "== Pack").contains("fill 115 46 127 58 #CCFF0000"));
        send("click 200 50", "== Pack");
        assertTrue(Files.exists(dir.resolve("resourcepacks/a.zip")));
        // A click inside that box deletes a.zip, while the earlier click at x 200 deleted nothing.
        send("click 116 48", "text 131 50 file/b\n");
        assertFalse(Files.exists(dir.resolve("resourcepacks/a.zip")));
        send("click 116 48", "text 131 26 vanilla\nbutton");
        assertFalse(Files.exists(dir.resolve("resourcepacks/b")));
    }

    @Test
    void browsePagesThroughCompatibleResourcePacksOnly() throws Exception {
        startGame();
        // Splitting on " 282 20 " gives one part more than there are widgets of that size: 6 on
        // page 1 and 1 on page 3 of the 13 results.
        assertEquals(7, send("click Modrinth", "Page 1 of 3 (13 results)", "< Prev (inactive)").split(" 282 20 ").length);
        send("click Next", "Page 2 of 3", "Clear Glass");
        assertEquals(2, send("click Next", "Page 3 of 3", "Next > (inactive)").split(" 282 20 ").length);
        send("click < Prev", "Page 2 of 3", "Clear Glass");
    }

    @Test
    void searchNarrowsAndGoesBackToPageOne() throws Exception {
        startGame();
        send("click Modrinth", "Page 1 of 3");
        send("click Next", "Page 2 of 3");
        send("type glass\nclick Search", "Page 1 of 1 (1 results)", "Clear Glass");
        // type with nothing after it empties the text box.
        send("type\nclick Search", "Page 1 of 3 (13 results)");
    }

    @Test
    void filtersToggleReplaceCombineAndClear() throws Exception {
        startGame();
        send("click Modrinth", "(13 results)");
        send("click Combat", "Combat ✓", "(4 results)");
        // Picking a second category replaces the first, while 16x below adds to it.
        assertFalse(send("click Decoration", "Decoration ✓", "(4 results)").contains("Combat ✓"));
        assertFalse(send("click Decoration", "(13 results)").contains("✓"));
        send("click Combat", "(4 results)");
        send("click 16x", "Combat ✓", "16x ✓", "(2 results)");
        assertFalse(send("click All Packs", "(13 results)").contains("✓"));
    }

    @Test
    void detailsDownloadTheNewestCompatibleVersion() throws Exception {
        startGame();
        send("click Modrinth", "Page 1 of 3");
        send("click Next", "Page 2 of 3");
        send("click Low Fire", "text 20 20 Low Fire", "A lower fire.", "Downloads: 8873");
        send("click Download", "Downloaded low-fire-26.2.zip");
        try (ZipFile zip = new ZipFile(dir.resolve("resourcepacks/low-fire-26.2.zip").toFile())) {
            assertNotNull(zip.getEntry("pack.mcmeta"));
        }
        send("click Back", "Page 2 of 3");
        send("click Back\nclick Resource Packs", "file/low-fire-26.2.zip");
    }

    @Test
    void detailsAndDownloadFailWithoutModrinth() throws Exception {
        startGame();
        send("click Modrinth", "Sharp Swords");
        modrinth.stop(0);
        send("click Sharp Swords", "Failed to load pack details.");
        send("click Download", "Download failed.");
    }
}
