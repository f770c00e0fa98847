// Stand-in for Minecraft 1.21.1's TranslatableContents: a key, shown in English from assets/minecraft/lang/en_us.json.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class TranslatableContents {
    private static final Map<?, ?> ENGLISH = new Gson().fromJson(new InputStreamReader(
        TranslatableContents.class.getResourceAsStream("/assets/minecraft/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);

    private final String key;

    public TranslatableContents(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // Always English here; TranslatableContents uses the game's selected language.
        return ENGLISH.containsKey(key) ? ENGLISH.get(key).toString() : key;
    }
}
