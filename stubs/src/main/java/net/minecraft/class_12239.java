// Stand-in for Minecraft 1.21.11's networking backend of a connection (class_12239): the stand-in pinger needs none.
package net.minecraft;

public final class class_12239 {
    public static class_12239 method_75867(boolean useNativeTransport) {
        return new class_12239();
    }
}
