// Stand-in for Minecraft 1.21.11's MultiplayerServerListPinger (class_644): no status protocol, only whether a TCP
// connection to the server opens, and how long that takes.
package net.minecraft;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class class_644 {
    public void method_3003(class_642 info, Runnable saver, Runnable pingCallback, class_12239 backend) throws UnknownHostException {
        class_639 address = class_639.method_2950(info.field_3761);
        InetAddress host = InetAddress.getByName(address.host());
        long start = class_156.method_658();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, address.port()), 3000);
            info.field_3758 = class_156.method_658() - start;
        } catch (IOException exception) {
            info.field_3757 = class_2561.method_43470("Can't connect to server");
            info.field_3758 = -1L;
        }
        pingCallback.run();
    }

    // The ping is done within method_3003: nothing is left to tick or cancel
    public void method_3000() {
    }

    public void method_3004() {
    }
}
