// Stand-in for Minecraft 1.21.11's TitleScreen (class_442): the vanilla buttons, and a Realms notifications line.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 4 + 48;
        // Singleplayer, Realms and Options do nothing here; TitleScreen opens a screen for each.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.singleplayer"), button -> {
        }).method_46434(x, y, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"), button -> {
            this.field_22787.setScreen(new class_500(this));
        }).method_46434(x, y + 24, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.online"), button -> {
        }).method_46434(x, y + 48, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"), button -> {
        }).method_46434(x, y + 84, 98, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"), button -> {
            this.field_22787.stop();
        }).method_46434(x + 102, y + 84, 98, 20).method_46431());
    }

    @Override
    public void method_25393() {
    }

    /**
     * Draws only this line; TitleScreen also draws the panorama, logo, splash text and widgets.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.method_2253()) {
            context.method_27534(this.field_22793, class_2561.method_43470("Realms notifications"), this.field_22789 / 2, 30, 0xFFFFFFFF);
        }
    }

    @Override
    public void method_25432() {
    }

    private boolean method_2253() {
        return true;
    }
}
