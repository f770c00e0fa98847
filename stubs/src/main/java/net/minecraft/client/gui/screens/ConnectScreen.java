// Stand-in for Minecraft 1.21.1's ConnectScreen: a TCP connection to the server puts the player in the world; when it
// fails, the game says so and the parent stays.
package net.minecraft.client.gui.screens;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class ConnectScreen {
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay, Object transferState) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.getHost(), address.getPort()), 5000);
        } catch (IOException exception) {
            System.out.println("could not connect to " + data.ip + ": " + exception.getMessage());
            return;
        }
        minecraft.join(socket);
    }
}
