/*
 * Holds the client config and a one-shot return-to-title flag behind static synchronized methods,
 * so every caller shares one state under one lock. Config reads go through refreshConfigIfChanged,
 * which reloads from disk when nothing is cached yet or when the file's modified time differs from
 * the time recorded at the last load. The flag is set by markReturnToTitleAfterDisconnect, read
 * without change by shouldReturnToTitleAfterDisconnect, and cleared by consume, which returns its
 * prior value, or by clear.
 */
package eu.valnotro.servermodpacklink;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerModpackLinkClient implements ClientModInitializer {
    public static final String MOD_ID = "servermodpacklink";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ServerModpackLinkConfig config;
    /**
     * Long.MIN_VALUE is also what readConfigLastModified returns for a missing or unreadable file,
     * so a config loaded while the file is absent matches and is not reloaded on every call.
     */
    private static long configLastModified = Long.MIN_VALUE;
    private static boolean returnToTitleAfterDisconnect;

    @Override
    public void onInitializeClient() {
        // Loading eagerly at client start gives the first getConfig call a cached config.
        reloadConfig();
    }

    public static synchronized ServerModpackLinkConfig getConfig() {
        return refreshConfigIfChanged();
    }

    public static synchronized ServerModpackLinkConfig refreshConfigIfChanged() {
        if (config == null) {
            return reloadConfig();
        }

        long currentLastModified = readConfigLastModified();
        // Example: an edited file yields new millis, which differ, so it reloads; a file deleted
        // after loading yields Long.MIN_VALUE, which reloads once and then stays cached.
        if (currentLastModified != configLastModified) {
            return reloadConfig();
        }

        return config;
    }

    public static synchronized ServerModpackLinkConfig reloadConfig() {
        config = ServerModpackLinkConfig.load();
        configLastModified = readConfigLastModified();
        LOGGER.info("Loaded server target {} from {}", config.serverAddress(), ServerModpackLinkConfig.getConfigPath());
        return config;
    }

    public static synchronized void markReturnToTitleAfterDisconnect() {
        returnToTitleAfterDisconnect = true;
    }

    public static synchronized boolean shouldReturnToTitleAfterDisconnect() {
        return returnToTitleAfterDisconnect;
    }

    /**
     * Reading and clearing under one lock means only one caller gets true for each mark.
     */
    public static synchronized boolean consumeReturnToTitleAfterDisconnect() {
        boolean shouldReturnToTitle = returnToTitleAfterDisconnect;
        returnToTitleAfterDisconnect = false;
        return shouldReturnToTitle;
    }

    public static synchronized void clearReturnToTitleAfterDisconnect() {
        returnToTitleAfterDisconnect = false;
    }

    private static long readConfigLastModified() {
        try {
            if (!Files.exists(ServerModpackLinkConfig.getConfigPath())) {
                return Long.MIN_VALUE;
            }

            return Files.getLastModifiedTime(ServerModpackLinkConfig.getConfigPath()).toMillis();
        } catch (IOException exception) {
            LOGGER.warn("Failed to read config timestamp for {}", ServerModpackLinkConfig.getConfigPath(), exception);
            return Long.MIN_VALUE;
        }
    }
}
