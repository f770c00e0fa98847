/*
 * Loads the mod's title-screen settings from a properties file in the game's mods folder and
 * writes the cleaned result back. User values are layered over defaults bundled as a classpath
 * resource. load() reads the defaults, then the user file, runs each key through the normalize
 * helpers, and calls save() only when the user file was read without error. Each field falls back
 * to the bundled default, then to a hard-coded value, whenever it is missing, blank or
 * unparseable.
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

import net.fabricmc.loader.api.FabricLoader;

public record ServerModpackLinkConfig(
		String serverName,
		String serverAddress,
		String buttonLabel,
		boolean replaceMultiplayerButton,
		boolean hideMultiplayerButton,
		boolean hideSingleplayerButton,
		boolean hideRealmsButton
) {
	private static final String DEFAULTS_RESOURCE_PATH = "/servermodpacklink-defaults.properties";
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getGameDir()
			.resolve("mods")
			.resolve("servermodpacklink.properties");

	public static ServerModpackLinkConfig load() {
		Properties defaults = loadBundledDefaults();
		// Passing defaults makes getProperty fall through to bundled values for keys the user file
		// lacks.
		Properties properties = new Properties(defaults);
		// Stays true when no file exists, so the first launch writes a complete file.
		boolean readable = true;
		if (Files.exists(CONFIG_PATH)) {
			try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (IOException exception) {
				// Blocks the later save, so a file that could not be read is not overwritten with
				// defaults.
				readable = false;
				ServerModpackLinkClient.LOGGER.warn("Failed to read {}", CONFIG_PATH, exception);
			}
		}

		// Because properties already falls through to defaults, the explicit default argument only
		// matters when both values are blank or invalid.
		ServerModpackLinkConfig config = new ServerModpackLinkConfig(
				normalize(properties.getProperty("server.name"), getDefault(defaults, "server.name", "Example Server")),
				normalizeServerAddress(properties.getProperty("server.address"), getDefault(defaults, "server.address", "play.example")),
				normalize(properties.getProperty("button.label"), getDefault(defaults, "button.label", "Join Server")),
				normalizeBoolean(properties.getProperty("title.replace_multiplayer_button"), getDefaultBoolean(defaults, "title.replace_multiplayer_button", false)),
				normalizeBoolean(properties.getProperty("title.hide_multiplayer_button"), getDefaultBoolean(defaults, "title.hide_multiplayer_button", false)),
				normalizeBoolean(properties.getProperty("title.hide_singleplayer_button"), getDefaultBoolean(defaults, "title.hide_singleplayer_button", false)),
				normalizeBoolean(properties.getProperty("title.hide_realms_button"), getDefaultBoolean(defaults, "title.hide_realms_button", false))
		);
		if (readable) {
			save(config);
		}
		return config;
	}

	private static Properties loadBundledDefaults() {
		Properties defaults = new Properties();
		// A null stream means the resource is absent; defaults then stays empty and the hard-coded
		// fallbacks apply.
		try (InputStream stream = ServerModpackLinkConfig.class.getResourceAsStream(DEFAULTS_RESOURCE_PATH)) {
			if (stream != null) {
				defaults.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
			}
		} catch (IOException exception) {
			ServerModpackLinkClient.LOGGER.warn("Failed to read bundled defaults {}", DEFAULTS_RESOURCE_PATH, exception);
		}
		return defaults;
	}

	public static Path getConfigPath() {
		return CONFIG_PATH;
	}

	private static String getDefault(Properties defaults, String key, String fallback) {
		return normalize(defaults.getProperty(key), fallback);
	}

	private static boolean getDefaultBoolean(Properties defaults, String key, boolean fallback) {
		return normalizeBoolean(defaults.getProperty(key), fallback);
	}

	private static String normalize(String value, String fallback) {
		if (value == null) {
			return fallback;
		}
		String trimmed = value.trim();
		return trimmed.isEmpty() ? fallback : trimmed;
	}

	private static String normalizeServerAddress(String value, String fallback) {
		String normalized = normalize(value, fallback)
				.replace("mc://", "")
				.replace("https://", "")
				.replace("http://", "");

		if (!normalized.contains(" ")) {
			return stripAddressDecoration(normalized);
		}

		// Free text: take the first token that looks like a host name or host:port.
		for (String token : normalized.split("\\s+")) {
			String cleanedToken = stripAddressDecoration(token);
			if (cleanedToken.equalsIgnoreCase("localhost") || cleanedToken.contains(".") || cleanedToken.contains(":")) {
				return cleanedToken;
			}
		}

		// Reached when no token qualifies; the fallback is returned without decoration stripping.
		return fallback;
	}

	/**
	 * Only "true" or "false", in any case, are accepted; a value such as "yes" yields the
	 * fallback.
	 */
	private static boolean normalizeBoolean(String value, boolean fallback) {
		if (value == null) {
			return fallback;
		}

		String trimmed = value.trim();
		if (trimmed.isEmpty()) {
			return fallback;
		}

		if (trimmed.equalsIgnoreCase("true")) {
			return true;
		}

		if (trimmed.equalsIgnoreCase("false")) {
			return false;
		}

		return fallback;
	}

	private static String stripAddressDecoration(String value) {
		String stripped = value.trim();
		stripped = stripped.replaceAll("^[\\[<(\"']+", "");
		// Trailing dots are also removed, so "play.example." becomes "play.example".
		stripped = stripped.replaceAll("[\\]>),;.!?\"']+$", "");
		int slashIndex = stripped.indexOf('/');
		// Drops any path after the first slash, leaving host or host:port.
		return slashIndex >= 0 ? stripped.substring(0, slashIndex) : stripped;
	}

	/**
	 * Rebuilds the file from the seven record fields, so normalized values replace what the user
	 * typed, and keys that were absent are filled in. Comments and unknown keys in the old file
	 * are not kept.
	 */
	private static void save(ServerModpackLinkConfig config) {
		Properties properties = new Properties();
		properties.setProperty("server.name", config.serverName());
		properties.setProperty("server.address", config.serverAddress());
		properties.setProperty("button.label", config.buttonLabel());
		properties.setProperty("title.replace_multiplayer_button", Boolean.toString(config.replaceMultiplayerButton()));
		properties.setProperty("title.hide_multiplayer_button", Boolean.toString(config.hideMultiplayerButton()));
		properties.setProperty("title.hide_singleplayer_button", Boolean.toString(config.hideSingleplayerButton()));
		properties.setProperty("title.hide_realms_button", Boolean.toString(config.hideRealmsButton()));

		try {
			// Creates the mods folder if it does not exist yet. A write failure is only logged and
			// never reaches load().
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
				properties.store(writer, "Server Modpack Link config in mods folder.");
			}
		} catch (IOException exception) {
			ServerModpackLinkClient.LOGGER.warn("Failed to write {}", CONFIG_PATH, exception);
		}
	}
}
