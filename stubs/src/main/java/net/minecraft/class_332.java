// Stand-in for Minecraft 1.21.11's DrawContext (class_332): keeps the text drawn in a frame, for the game to print.
// As in the game, a colour is ARGB, and text whose colour has no alpha is not drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    final List<String> texts = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        if (color >>> 24 != 0) {
            texts.add(text.getString());
        }
    }
}
