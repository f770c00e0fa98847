// Stand-in for Minecraft 1.21.11's MinecraftClient (class_310) and its game loop, on a terminal: after each line read
// from standard input it prints the current screen (its name, each visible button, the text drawn), then a blank line.
// A line names a visible, active button to press; esc opens the game menu in the world; an empty line only ticks;
// Quit Game or the end of input stops the game.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_437 screen;
    private Socket connection;
    private boolean running = true;

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(class_437 screen) {
        if (this.screen != null) {
            this.screen.method_25432();
        }
        // A null screen stands for the world here; with no world loaded, the game opens the title
        // screen instead.
        this.screen = screen;
        if (screen != null) {
            // Fixed size, unlike the game, which uses the window's scaled size.
            screen.init(this, 427, 240);
        }
    }

    public void method_76795(class_437 screen, boolean transferring) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
            connection = null;
        }
        setScreen(screen);
    }

    // In the world until the server closes the connection: then the disconnected screen shows over the server list
    void join(Socket socket) {
        connection = socket;
        setScreen(null);
        Thread reader = new Thread(() -> {
            try (InputStream input = socket.getInputStream()) {
                while (input.read() >= 0) {
                }
            } catch (IOException ignored) {
            }
            execute(() -> {
                if (connection == socket) {
                    connection = null;
                    setScreen(new class_419(new class_500(new class_442()), class_2561.method_43470("Connection Lost"),
                        class_2561.method_43470("The server closed the connection")));
                }
            });
        });
        reader.setDaemon(true);
        reader.start();
    }

    void stop() {
        running = false;
    }

    public void run() throws IOException {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        setScreen(new class_442());
        print();
        for (String line; running && (line = input.readLine()) != null; ) {
            press(line);
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
            if (screen != null) {
                screen.method_25393();
            }
            if (running) {
                print();
            }
        }
    }

    private void press(String line) {
        if (line.isEmpty()) {
            return;
        }
        if (screen == null) {
            if (line.equals("esc")) {
                setScreen(new class_433());
            }
            return;
        }
        for (class_364 child : List.copyOf(screen.method_25396())) {
            if (child instanceof class_4185 button && button.field_22764 && button.field_22763
                && button.method_25369().getString().equals(line)) {
                button.onPress();
                return;
            }
        }
        System.out.println("no visible, active button: " + line);
    }

    private void print() {
        StringBuilder frame = new StringBuilder("screen: ");
        if (screen == null) {
            frame.append("none, in the world (esc opens the game menu)\n");
        } else {
            class_332 context = new class_332();
            screen.method_25394(context, 0, 0, 0.0F);
            frame.append(screen.getClass().getSimpleName()).append(' ').append(screen.title.getString()).append('\n');
            for (class_364 child : screen.method_25396()) {
                if (child instanceof class_339 widget && widget.field_22764) {
                    frame.append("button: ").append(widget).append('\n');
                }
            }
            for (String text : context.texts) {
                frame.append("text: ").append(text).append('\n');
            }
        }
        System.out.println(frame);
    }
}
