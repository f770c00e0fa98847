// Stand-in for Minecraft 1.21.11's Element (class_364): a screen's child.
package net.minecraft;

public interface class_364 {
}
