package eu.valnotro.servermodpacklink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @TempDir
    Path gameDir;

    // Changes the settings file while the game runs; the game reads it again and writes it back
    private Properties reload(GameProcess game, String... lines) throws Exception {
        Path file = GameProcess.settings(gameDir, lines);
        game.send("");
        return GameProcess.read(file);
    }

    @Test
    void settingsAreWrittenBackWithEveryKeyAndReadAgainWhenChanged() throws Exception {
        Path file = GameProcess.settings(gameDir, "server.address=127.0.0.1:1");
        try (GameProcess game = new GameProcess(TitleScreenTest.LAUNCHER, gameDir)) {
            assertEquals(Map.of(
                "server.name", "Example Server",
                "server.address", "127.0.0.1:1",
                "button.label", "Join Server",
                "title.replace_multiplayer_button", "false",
                "title.hide_multiplayer_button", "false",
                "title.hide_singleplayer_button", "false",
                "title.hide_realms_button", "false"
            ), GameProcess.read(file));

            Properties changed = reload(game, "server.address=127.0.0.1:2", "button.label=Other");
            assertEquals("127.0.0.1:2", changed.getProperty("server.address"));
            assertEquals("Other", changed.getProperty("button.label"));
        }
    }

    @Test
    void settingRules() throws Exception {
        GameProcess.settings(gameDir, "server.address=127.0.0.1:1");
        try (GameProcess game = new GameProcess(TitleScreenTest.LAUNCHER, gameDir)) {
            // Blank values take the defaults; booleans are true or false in any case, anything else takes the default
            Properties values = reload(game, "server.address=  ", "button.label= ", "server.name=  Pack  ",
                "title.hide_realms_button= TRUE ", "title.hide_singleplayer_button=yes", "title.hide_multiplayer_button=");
            assertEquals("play.example", values.getProperty("server.address"));
            assertEquals("Join Server", values.getProperty("button.label"));
            assertEquals("Pack", values.getProperty("server.name"));
            assertEquals("true", values.getProperty("title.hide_realms_button"));
            assertEquals("false", values.getProperty("title.hide_singleplayer_button"));
            assertEquals("false", values.getProperty("title.hide_multiplayer_button"));

            // The address is cleaned of schemes, brackets, trailing punctuation and paths, or picked out of free text
            assertEquals("play.example.org", reload(game, "server.address=mc://play.example.org/pack").getProperty("server.address"));
            assertEquals("play.example.org:25566", reload(game, "server.address=https://[play.example.org:25566].").getProperty("server.address"));
            assertEquals("play.example.org:25566", reload(game, "server.address=Join us at <play.example.org:25566>!").getProperty("server.address"));
            assertEquals("localhost", reload(game, "server.address=Join us on localhost").getProperty("server.address"));
            assertEquals("play.example", reload(game, "server.address=Join us today").getProperty("server.address"));
        }
    }
}
