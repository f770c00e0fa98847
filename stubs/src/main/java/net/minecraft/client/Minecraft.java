// Stand-in for Minecraft 1.21.1's Minecraft and its game loop, on a terminal: after each line read from standard input
// it prints the current screen (its name, each visible button), then a blank line. A line names a visible, active
// button to press; an empty line only ticks; Quit Game or the end of input stops the game.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Minecraft {
    private static Minecraft instance;
    private Screen screen;
    private Socket connection;
    private boolean running = true;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        // Unlike the game, the old screen gets no removed() call, and null never falls back to the
        // title screen.
        this.screen = screen;
        if (screen != null) {
            // Fixed size, unlike the game's scaled window size.
            screen.init(this, 427, 240);
        }
    }

    public void join(Socket socket) {
        connection = socket;
        setScreen(null);
    }

    public void stop() {
        running = false;
    }

    public void run() throws IOException {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        setScreen(new TitleScreen());
        print();
        for (String line; running && (line = input.readLine()) != null; ) {
            if (!line.isEmpty() && screen != null) {
                press(line);
            }
            if (running) {
                print();
            }
        }
    }

    private void press(String line) {
        for (GuiEventListener child : List.copyOf(screen.children())) {
            if (child instanceof Button button && button.visible && button.active && button.getMessage().getString().equals(line)) {
                button.onPress();
                return;
            }
        }
        System.out.println("no visible, active button: " + line);
    }

    private void print() {
        StringBuilder frame = new StringBuilder("screen: ");
        if (screen == null) {
            frame.append("none, in the world of ").append(connection.getRemoteSocketAddress()).append('\n');
        } else {
            frame.append(screen.getClass().getSimpleName()).append(' ').append(screen.getTitle().getString()).append('\n');
            for (GuiEventListener child : screen.children()) {
                if (child instanceof AbstractWidget widget && widget.visible) {
                    frame.append("button: ").append(widget).append('\n');
                }
            }
        }
        System.out.println(frame);
    }
}
