/*
 * Adds a configurable join-server button to the client title screen and hides the vanilla menu
 * buttons the config names. The constructor registers this instance on the NeoForge event bus so
 * onScreenInit runs after each screen finishes building its widgets. That handler reads a fresh
 * config, finds vanilla buttons by the translation keys of their labels, hides the chosen ones,
 * then places the join button in the multiplayer button's slot or beside it. Clicking the button
 * calls connect, which opens a connection to the configured address.
 */
package eu.valnotro.servermodpacklink;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(value = Serverbound.MOD_ID, dist = Dist.CLIENT)
public final class Serverbound {
    public static final String MOD_ID = "servermodpacklink";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Serverbound() {
        NeoForge.EVENT_BUS.register(this);
        LOGGER.info("Serverbound loaded for NeoForge 21.1.233 / Minecraft 1.21.1");
    }

    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        // Any other screen is left untouched.
        if (!(event.getScreen() instanceof TitleScreen titleScreen)) {
            return;
        }

        // The file is read on every title-screen init, so edits apply the next time the title
        // screen is built, and load also rewrites the file.
        ServerboundConfig config = ServerboundConfig.load();
        Button multiplayer = null;

        for (GuiEventListener listener : event.getListenersList()) {
            if (!(listener instanceof AbstractWidget widget)) {
                continue;
            }

            // Widgets with literal labels get "" here and match none of the keys below.
            String key = translationKey(widget.getMessage());
            if ("menu.multiplayer".equals(key) && widget instanceof Button button) {
                // Remember the vanilla button so the join button can take its place, or share its row
                multiplayer = button;
                if (config.hideMultiplayerButton() || config.replaceMultiplayerButton()) {
                    hide(widget);
                }
            } else if ("menu.singleplayer".equals(key) && config.hideSingleplayerButton()) {
                hide(widget);
            } else if ("menu.online".equals(key) && config.hideRealmsButton()) {
                hide(widget);
            }
        }

        // With no multiplayer button found, the fallback is a 200x20 slot centred horizontally; on
        // an 854x480 screen that gives x=327 and y=168.
        int x = multiplayer != null ? multiplayer.getX() : titleScreen.width / 2 - 100;
        int y = multiplayer != null ? multiplayer.getY() : titleScreen.height / 4 + 48;
        int width = multiplayer != null ? multiplayer.getWidth() : 200;
        int height = multiplayer != null ? multiplayer.getHeight() : 20;

        // This happens only when both the hide and replace flags are false. A 200-wide button
        // becomes 98, and the join button starts 102 pixels further right, leaving a 4-pixel gap.
        if (multiplayer != null && multiplayer.visible) {
            // The vanilla button stays: it keeps the left half of its row and the join button takes the right
            width = width / 2 - 2;
            multiplayer.setWidth(width);
            x += width + 4;
        }

        Button joinButton = Button.builder(
                Component.literal(config.buttonLabel()),
                button -> connect(titleScreen, config)
        ).bounds(x, y, width, height).build();

        event.addListener(joinButton);
    }

    /**
     * Builds server data from the configured name and address and parses that same address string
     * into host and port for the connect screen, with the title screen as its parent.
     */
    private static void connect(TitleScreen parent, ServerboundConfig config) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerData server = new ServerData(
                config.serverName(),
                config.serverAddress(),
                ServerData.Type.OTHER
        );

        ConnectScreen.startConnecting(
                parent,
                minecraft,
                ServerAddress.parseString(config.serverAddress()),
                server,
                false,
                null
        );
    }

    /**
     * Clearing both flags stops the widget from drawing and from taking clicks or focus.
     */
    private static void hide(AbstractWidget widget) {
        widget.visible = false;
        widget.active = false;
    }

    private static String translationKey(Component component) {
        return component.getContents() instanceof TranslatableContents contents ? contents.getKey() : "";
    }
}
