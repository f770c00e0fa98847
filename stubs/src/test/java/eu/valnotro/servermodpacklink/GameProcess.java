package eu.valnotro.servermodpacklink;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Properties;

// Starts an edition as the README does, in a JVM of its own on the test class path, with a game folder and a hosts
// file of its own (no name lookup leaves this machine), and drives the stand-in game one line at a time.
public final class GameProcess implements AutoCloseable {
    private static long modified;
    private final Process process;
    private final Writer input;
    private final BufferedReader output;
    private String frame;

    public GameProcess(String launcher, Path gameDir) throws IOException {
        Path hosts = Files.writeString(gameDir.resolve("hosts"), "127.0.0.1 localhost\n");
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djdk.net.hosts.file=" + hosts, "-cp", System.getProperty("java.class.path"), launcher, "--gameDir", gameDir.toString())
            .redirectError(gameDir.resolve("game.log").toFile())
            .start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        frame = readFrame();
    }

    // Writes the settings file with these lines, and a modification time of its own, so that the game sees it changed
    public static Path settings(Path gameDir, String... lines) throws IOException {
        Path file = gameDir.resolve("mods").resolve("servermodpacklink.properties");
        Files.createDirectories(file.getParent());
        Files.write(file, List.of(lines));
        Files.setLastModifiedTime(file, FileTime.fromMillis(++modified));
        return file;
    }

    public static Properties read(Path file) throws IOException {
        Properties properties = new Properties();
        try (var reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties;
    }

    // The screen that the game printed last
    public String frame() {
        return frame;
    }

    // A button's label, esc, or "" to tick: returns the screen that the game prints next
    public String send(String line) throws IOException {
        input.write(line + "\n");
        input.flush();
        return frame = readFrame();
    }

    // Ticks until the screen shows the text, for what reaches the game from another thread
    public String tickUntil(String text) throws Exception {
        for (int tick = 0; tick < 50 && !frame.contains(text); tick++) {
            Thread.sleep(100);
            send("");
        }
        return frame;
    }

    private String readFrame() throws IOException {
        StringBuilder frame = new StringBuilder();
        for (String line; (line = output.readLine()) != null && !line.isEmpty(); ) {
            frame.append(line).append('\n');
        }
        return frame.toString();
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
