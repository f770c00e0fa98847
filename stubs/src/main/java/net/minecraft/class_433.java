// Stand-in for Minecraft 1.21.11's GameMenuScreen (class_433): Back to Game, and Disconnect, the exit button.
package net.minecraft;

public class class_433 extends class_437 {
    private class_4185 field_40792;

    public class_433() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        this.method_20543();
    }

    /**
     * Only two buttons here; GameMenuScreen also adds Advancements, Statistics, Options and
     * others.
     */
    private void method_20543() {
        int x = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 8;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), button -> {
            this.field_22787.setScreen(null);
        }).method_46434(x, y + 16, 204, 20).method_46431());
        this.field_40792 = this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.disconnect"), button -> {
            this.field_22787.method_76795(new class_500(new class_442()), false);
        }).method_46434(x, y + 112, 204, 20).method_46431());
    }
}
