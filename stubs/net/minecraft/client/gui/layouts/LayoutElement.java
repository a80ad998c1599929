// Stand-in for Minecraft's positioned GUI element.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    int getX();

    int getY();
}
