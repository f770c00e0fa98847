// Stand-in for Minecraft 1.21.11's MutableText (class_5250): its content is a String or a class_2588; colours are not shown.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final Object content;

    class_5250(Object content) {
        this.content = content;
    }

    @Override
    public Object method_10851() {
        return content;
    }

    @Override
    public String getString() {
        return content.toString();
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(content);
    }

    public class_5250 method_27692(class_124 formatting) {
        return this;
    }
}
