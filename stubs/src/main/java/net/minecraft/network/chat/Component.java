// Stand-in for Minecraft 1.21.1's Component: literal and translatable text.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * A final class here, whereas Component is an interface.
 */
public final class Component {
    private final Object contents;

    private Component(Object contents) {
        this.contents = contents;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(new TranslatableContents(key));
    }

    public Object getContents() {
        return contents;
    }

    public String getString() {
        return contents.toString();
    }
}
