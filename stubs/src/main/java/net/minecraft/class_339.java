// Stand-in for Minecraft 1.21.11's ClickableWidget (class_339): a widget's place, label, tooltip, visible and active.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    private int x;
    private int y;
    /**
     * Width and height are fixed after construction here, unlike ClickableWidget, which has
     * setters for them.
     */
    private final int width;
    private final int height;
    private final class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_55442() {
        return x + width;
    }

    public int method_55443() {
        return y + height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public String toString() {
        return message.getString() + " at " + x + "," + y + " " + width + "x" + height
            + (field_22763 ? "" : " [inactive]") + (tooltip == null ? "" : " tooltip: " + tooltip.message().getString());
    }
}
