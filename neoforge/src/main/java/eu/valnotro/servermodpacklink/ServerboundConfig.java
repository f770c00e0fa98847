/*
 * Builds the client settings from three layers: a properties file in the game's mods folder,
 * defaults bundled as a classpath resource, and fallbacks written in code. load reads the bundled
 * defaults, lays the file over them, resolves each key through text or flag, and then rewrites the
 * file with the merged result. Each call yields a new immutable record.
 */
package eu.valnotro.servermodpacklink;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

public record ServerboundConfig(
        String serverName,
        String serverAddress,
        String buttonLabel,
        boolean replaceMultiplayerButton,
        boolean hideMultiplayerButton,
        boolean hideSingleplayerButton,
        boolean hideRealmsButton
) {
    private static final Path CONFIG_PATH = FMLPaths.GAMEDIR.get()
            .resolve("mods")
            .resolve(Serverbound.MOD_ID + ".properties");

    public static ServerboundConfig load() {
        Properties defaults = loadDefaults();
        // Keys missing from the file are looked up in the bundled defaults.
        Properties values = new Properties(defaults);
        // A missing file still counts as readable, so the first run creates it.
        boolean readable = true;

        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                values.load(reader);
            } catch (IOException exception) {
                readable = false;
                Serverbound.LOGGER.warn("Failed to read {}", CONFIG_PATH, exception);
            }
        }

        // For each key, the value comes from the file, then the bundled default, then the fallback
        // given here. Blank values also use the fallback.
        ServerboundConfig config = new ServerboundConfig(
                text(values, "server.name", "Example Server"),
                text(values, "server.address", "203.0.113.10:9000"),
                text(values, "button.label", "Join Server"),
                flag(values, "title.replace_multiplayer_button", true),
                flag(values, "title.hide_multiplayer_button", true),
                flag(values, "title.hide_singleplayer_button", false),
                flag(values, "title.hide_realms_button", true)
        );

        // Write back so the file always lists every key with its effective value, but never over a file it could not read
        if (readable) {
            config.save();
        }
        return config;
    }

    private static Properties loadDefaults() {
        Properties defaults = new Properties();
        try (InputStream stream = ServerboundConfig.class.getResourceAsStream("/" + Serverbound.MOD_ID + "-defaults.properties")) {
            // A missing resource leaves the defaults empty, so only the fallbacks in code apply.
            if (stream != null) {
                defaults.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
            }
        } catch (IOException exception) {
            Serverbound.LOGGER.warn("Failed to read bundled defaults", exception);
        }
        return defaults;
    }

    private void save() {
        // Built without defaults, so every key is written explicitly. Storing replaces the whole
        // file, and comments the user added are not kept.
        Properties values = new Properties();
        values.setProperty("server.name", serverName);
        values.setProperty("server.address", serverAddress);
        values.setProperty("button.label", buttonLabel);
        values.setProperty("title.replace_multiplayer_button", Boolean.toString(replaceMultiplayerButton));
        values.setProperty("title.hide_multiplayer_button", Boolean.toString(hideMultiplayerButton));
        values.setProperty("title.hide_singleplayer_button", Boolean.toString(hideSingleplayerButton));
        values.setProperty("title.hide_realms_button", Boolean.toString(hideRealmsButton));

        try {
            // Creates the mods folder if it does not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                values.store(writer, "Serverbound client configuration");
            }
        } catch (IOException exception) {
            Serverbound.LOGGER.warn("Failed to write {}", CONFIG_PATH, exception);
        }
    }

    private static String text(Properties values, String key, String fallback) {
        // Surrounding whitespace is trimmed, so a value of "  " is treated as empty and falls
        // back.
        String value = values.getProperty(key, fallback).trim();
        return value.isEmpty() ? fallback : value;
    }

    private static boolean flag(Properties values, String key, boolean fallback) {
        // Only "true" in any letter case gives true. A value such as "yes" or "1" reads as false,
        // not the fallback, and save then writes "false" back.
        return Boolean.parseBoolean(text(values, key, Boolean.toString(fallback)));
    }
}
