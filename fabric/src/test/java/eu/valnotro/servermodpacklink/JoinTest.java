package eu.valnotro.servermodpacklink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * End-to-end tests. Each starts the game through GameProcess against a loopback ServerSocket on a
 * free port (port 0), with its address written into the settings.
 */
class JoinTest {
    private static final String IN_THE_WORLD = "screen: none, in the world";

    @TempDir
    Path gameDir;

    @Test
    void joinReachesTheWorldAndDisconnectLeadsToTheTitleScreen() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            GameProcess.settings(gameDir, "server.address=127.0.0.1:" + server.getLocalPort());
            try (GameProcess game = new GameProcess(TitleScreenTest.LAUNCHER, gameDir)) {
                assertTrue(game.send("Join Server").startsWith(IN_THE_WORLD), game.frame());
                // Checks the game menu exactly: the Disconnect button keeps its label and bounds
                // after replacement, and pressing it must land on class_442.
                assertEquals("""
                    screen: class_433 Game Menu
                    button: Back to Game at 111,84 204x20
                    button: Disconnect at 111,180 204x20
                    """, game.send("esc"));
                assertTrue(game.send("Disconnect").startsWith("screen: class_442"), game.frame());
            }
        }
    }

    @Test
    void aServerThatDropsThePlayerLeadsBackToTheTitleScreen() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            GameProcess.settings(gameDir, "server.address=127.0.0.1:" + server.getLocalPort());
            try (GameProcess game = new GameProcess(TitleScreenTest.LAUNCHER, gameDir)) {
                server.accept().close(); // the title screen's status check
                assertTrue(game.send("Join Server").startsWith(IN_THE_WORLD), game.frame());
                // The second accepted connection is the join. Closing it drops the player, so the
                // status check's connection must be accepted first to keep this order.
                server.accept().close();

                assertTrue(game.tickUntil("Back to Title Screen").startsWith("screen: class_419 Connection Lost\n"
                    + "button: Back to Title Screen"), game.frame());
                assertTrue(game.send("Back to Title Screen").startsWith("screen: class_442"), game.frame());
            }
        }
    }
}
