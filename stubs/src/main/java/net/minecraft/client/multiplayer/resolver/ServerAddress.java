// Stand-in for Minecraft 1.21.1's ServerAddress: host and port (25565 by default), read with Guava's HostAndPort.
package net.minecraft.client.multiplayer.resolver;

import com.google.common.net.HostAndPort;

public final class ServerAddress {
    private final HostAndPort hostAndPort;

    private ServerAddress(HostAndPort hostAndPort) {
        this.hostAndPort = hostAndPort;
    }

    public static ServerAddress parseString(String address) {
        // Throws on a bad address where the game returns an invalid one.
        return new ServerAddress(HostAndPort.fromString(address).withDefaultPort(25565));
    }

    public String getHost() {
        return hostAndPort.getHost();
    }

    public int getPort() {
        return hostAndPort.getPort();
    }
}
