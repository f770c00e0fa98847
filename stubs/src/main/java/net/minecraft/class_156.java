// Stand-in for Minecraft 1.21.11's Util (class_156): the measuring clock.
package net.minecraft;

public final class class_156 {
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
