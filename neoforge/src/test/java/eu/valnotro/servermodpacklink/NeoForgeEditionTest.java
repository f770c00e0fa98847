package eu.valnotro.servermodpacklink;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeEditionTest {
    private static final String LAUNCHER = "net.neoforged.fml.loading.FMLClientLauncher";

    @TempDir
    Path gameDir;

    @Test
    void settingsAreWrittenBackWithEveryKey() throws Exception {
        Path file = GameProcess.settings(gameDir, "server.address=127.0.0.1:1");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertEquals(Map.of(
                "server.name", "Example Server",
                "server.address", "127.0.0.1:1",
                "button.label", "Join Server",
                "title.replace_multiplayer_button", "true",
                "title.hide_multiplayer_button", "true",
                "title.hide_singleplayer_button", "false",
                "title.hide_realms_button", "true"
            ), GameProcess.read(file));
        }

        // A file that is not UTF-8 can't be read, and is not written over
        byte[] latin1 = "server.name=Café\nserver.address=127.0.0.1:1\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(file, latin1);
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertArrayEquals(latin1, Files.readAllBytes(file));
        }
    }

    @Test
    void joinButtonTakesMultiplayersPlaceAndHidesTheVanillaButtons() throws Exception {
        GameProcess.settings(gameDir, "server.address=127.0.0.1:1", "button.label=Play the pack", "title.hide_singleplayer_button=true");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertEquals("""
                screen: TitleScreen Title Screen
                button: Options... at 113,192 98x20
                button: Quit Game at 215,192 98x20
                button: Play the pack at 113,132 200x20
                """, game.frame());
        }

        // Kept, the vanilla button shares its row with the join button
        GameProcess.settings(gameDir, "server.address=127.0.0.1:1", "title.replace_multiplayer_button=false", "title.hide_multiplayer_button=false");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertTrue(game.frame().contains("button: Multiplayer at 113,132 98x20\n"), game.frame());
            assertTrue(game.frame().contains("button: Join Server at 215,132 98x20\n"), game.frame());
        }
    }

    @Test
    void joinButtonConnectsToTheServer() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            GameProcess.settings(gameDir, "server.address=127.0.0.1:" + server.getLocalPort());
            try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
                assertEquals("screen: none, in the world of /127.0.0.1:" + server.getLocalPort() + "\n", game.send("Join Server"));
            }
        }
    }

    @Test
    void settingRules() throws Exception {
        // Blank values take the defaults; a flag is true only for true, in any case
        Path file = GameProcess.settings(gameDir, "server.address=127.0.0.1:1", "button.label=  ", "server.name= Pack ",
            "title.replace_multiplayer_button=", "title.hide_singleplayer_button= TRUE ", "title.hide_realms_button=yes");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            Properties values = GameProcess.read(file);
            assertEquals("Join Server", values.getProperty("button.label"));
            assertEquals("Pack", values.getProperty("server.name"));
            assertEquals("true", values.getProperty("title.replace_multiplayer_button"));
            assertEquals("true", values.getProperty("title.hide_singleplayer_button"));
            assertEquals("false", values.getProperty("title.hide_realms_button"));
        }
    }
}
