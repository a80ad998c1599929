// Stand-in for Minecraft's draw call collector: prints each call as a line of text.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        System.out.println("text " + x + " " + y + " " + text.getString());
    }
}
