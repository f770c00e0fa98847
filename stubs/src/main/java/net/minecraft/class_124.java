// Stand-in for Minecraft 1.21.11's Formatting (class_124): YELLOW, RED, GRAY and GREEN.
package net.minecraft;

public enum class_124 {
    field_1054, field_1061, field_1080, field_1060
}
