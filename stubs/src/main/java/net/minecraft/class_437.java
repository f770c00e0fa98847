// Stand-in for Minecraft 1.21.11's Screen (class_437): its size, children, init, tick, render and removed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 title;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25432() {
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    /**
     * Adds the child to children only, whereas Screen also records it as drawable and selectable.
     */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }
}
