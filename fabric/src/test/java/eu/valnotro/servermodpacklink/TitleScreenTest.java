package eu.valnotro.servermodpacklink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitleScreenTest {
    static final String LAUNCHER = "net.fabricmc.loader.launch.FabricClientLauncher";

    @TempDir
    Path gameDir;

    @Test
    void joinButtonTakesMultiplayersPlaceAndHidesTheVanillaButtons() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String address = "127.0.0.1:" + server.getLocalPort();
            GameProcess.settings(gameDir, "server.address=" + address, "button.label=Play the pack",
                "title.replace_multiplayer_button=true", "title.hide_singleplayer_button=true", "title.hide_realms_button=true");
            try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
                assertEquals("""
                    screen: class_442 Title Screen
                    button: Options... at 113,132 98x20
                    button: Quit Game at 215,132 98x20
                    button: Play the pack at 113,108 200x20 tooltip: %s
                    text: Checking server...
                    text: %s
                    """.formatted(address, address), game.frame());
            }
        }
    }

    @Test
    void rowsAreReStackedAboveTheFooterWithTheJoinButtonBelow() throws Exception {
        GameProcess.settings(gameDir, "server.address=127.0.0.1:1");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertTrue(game.frame().startsWith("""
                screen: class_442 Title Screen
                button: Singleplayer at 113,102 200x20
                button: Multiplayer at 113,126 200x20
                button: Minecraft Realms at 113,150 200x20
                button: Options... at 113,174 98x20
                button: Quit Game at 215,174 98x20
                button: Join Server at 113,198 200x20 tooltip: 127.0.0.1:1
                text: Realms notifications
                """), game.frame());
        }
    }

    @Test
    void serverStatus() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
            GameProcess.settings(gameDir, "server.address=127.0.0.1:" + port);
            try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
                assertTrue(game.frame().endsWith("text: Checking server...\ntext: 127.0.0.1:" + port + "\n"), game.frame());
                assertTrue(game.send("").matches("(?s).*text: Online • \\d+ ms\ntext: 127.0.0.1:" + port + "\n"), game.frame());
            }
        }

        // The port is closed now; it is checked again 15 s later, when it is open again
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertTrue(game.send("").endsWith("text: Offline\ntext: Can't connect to server\n"), game.frame());
            try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                Thread.sleep(15_500);
                assertTrue(game.send("").contains("text: Checking server..."), game.frame());
                assertTrue(game.send("").contains("text: Online"), game.frame());
            }
        }

        GameProcess.settings(gameDir, "server.address=no-such-host.invalid");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            assertTrue(game.frame().endsWith("text: Server lookup failed\ntext: no-such-host.invalid\n"), game.frame());
        }

        GameProcess.settings(gameDir, "server.address=127.0.0.1:99999");
        try (GameProcess game = new GameProcess(LAUNCHER, gameDir)) {
            String invalid = "button: Join Server at 113,198 200x20 [inactive] tooltip: 127.0.0.1:99999\n"
                + "text: Realms notifications\ntext: Invalid server address\ntext: 127.0.0.1:99999\n";
            assertTrue(game.frame().endsWith(invalid), game.frame());
            assertTrue(game.send("").endsWith(invalid), game.frame());
        }
    }
}
