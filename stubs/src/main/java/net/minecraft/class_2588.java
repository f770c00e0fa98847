// Stand-in for Minecraft 1.21.11's TranslatableTextContent (class_2588): a key, shown in English from assets/minecraft/lang/en_us.json.
package net.minecraft;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class class_2588 {
    private static final Map<?, ?> ENGLISH = new Gson().fromJson(new InputStreamReader(
        class_2588.class.getResourceAsStream("/assets/minecraft/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);

    private final String key;

    public class_2588(String key) {
        this.key = key;
    }

    public String method_11022() {
        return key;
    }

    @Override
    public String toString() {
        return ENGLISH.containsKey(key) ? ENGLISH.get(key).toString() : key;
    }
}
