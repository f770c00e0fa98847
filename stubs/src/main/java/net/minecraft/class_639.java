// Stand-in for Minecraft 1.21.11's ServerAddress (class_639): host and port (25565 by default), read with Guava's HostAndPort.
package net.minecraft;

import com.google.common.net.HostAndPort;

public record class_639(String host, int port) {
    public static class_639 method_2950(String address) {
        // Throws on a bad address where the game returns an invalid one.
        HostAndPort hostAndPort = HostAndPort.fromString(address).withDefaultPort(25565);
        return new class_639(hostAndPort.getHost(), hostAndPort.getPort());
    }

    public static boolean method_36224(String address) {
        try {
            return !HostAndPort.fromString(address).getHost().isEmpty();
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }
}
