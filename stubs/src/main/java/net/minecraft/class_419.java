// Stand-in for Minecraft 1.21.11's DisconnectedScreen (class_419): its title, the reason, and a button that shows the parent.
package net.minecraft;

public class class_419 extends class_437 {
    private static final class_2561 field_44550 = class_2561.method_43471("gui.toTitle");
    private final class_437 field_2456;
    private final class_2561 field_44551;
    private final class_2561 reason;

    public class_419(class_437 parent, class_2561 title, class_2561 reason) {
        super(title);
        this.field_2456 = parent;
        this.field_44551 = class_2561.method_43471("gui.toMenu");
        this.reason = reason;
    }

    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(this.field_44551, button -> {
            this.field_22787.setScreen(this.field_2456);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(this.field_22793, this.title, this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFAAAAAA);
        context.method_27534(this.field_22793, this.reason, this.field_22789 / 2, this.field_22790 / 2 - 10, 0xFFFFFFFF);
    }
}
