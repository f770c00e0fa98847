// Stand-in for Minecraft 1.21.11's ConnectScreen (class_412): a TCP connection to the server puts the player in the
// world; when it fails, the disconnected screen shows over the parent.
package net.minecraft;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class class_412 {
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, Object cookieStorage) {
        // Blocks up to 5 s; the game connects on a background thread.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.host(), address.port()), 5000);
        } catch (IOException exception) {
            client.setScreen(new class_419(parent, class_2561.method_43470("Failed to connect to the server"),
                class_2561.method_43470(String.valueOf(exception.getMessage()))));
            return;
        }
        client.join(socket);
    }
}
