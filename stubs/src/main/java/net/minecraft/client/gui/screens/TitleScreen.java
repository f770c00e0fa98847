// Stand-in for Minecraft 1.21.1's TitleScreen: the vanilla buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        int x = this.width / 2 - 100;
        int y = this.height / 4 + 48;
        // Singleplayer, Multiplayer, Realms and Options do nothing here; TitleScreen opens a
        // screen for each.
        this.addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"), button -> {
        }).bounds(x, y, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"), button -> {
        }).bounds(x, y + 24, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.online"), button -> {
        }).bounds(x, y + 48, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.options"), button -> {
        }).bounds(x, y + 84, 98, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.quit"), button -> this.minecraft.stop())
            .bounds(x + 102, y + 84, 98, 20).build());
    }
}
