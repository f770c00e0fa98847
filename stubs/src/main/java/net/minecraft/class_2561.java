// Stand-in for Minecraft 1.21.11's Text (class_2561): literal and translatable text.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key));
    }

    Object method_10851();

    String getString();

    class_5250 method_27661();
}
