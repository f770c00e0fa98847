// Stand-in for Minecraft 1.21.1's AbstractWidget: a widget's place, label, visible and active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean visible = true;
    public boolean active = true;
    /**
     * Position is fixed after construction here, unlike AbstractWidget, which has setX and setY.
     */
    private final int x;
    private final int y;
    private int width;
    private final int height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message.getString() + " at " + x + "," + y + " " + width + "x" + height + (active ? "" : " [inactive]");
    }
}
