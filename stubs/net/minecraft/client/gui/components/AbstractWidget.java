// Stand-in for Minecraft's widget base: a labelled box that prints itself and takes clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractWidget implements LayoutElement {
    public final int x, y, width, height;
    public final String label;

    protected AbstractWidget(int x, int y, int width, int height, String label) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public int getX() { return x; }
    public int getY() { return y; }

    /**
     * Unlike the game's widget, this ignores whether the widget is active or visible.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected void print(String kind, String text) {
        System.out.println(kind + " " + x + " " + y + " " + width + " " + height + " " + text);
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
}
