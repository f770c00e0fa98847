// Stand-in for Minecraft 1.21.11's TextRenderer (class_327).
package net.minecraft;

public final class class_327 {
    public final int field_2000 = 9;
}
