// Stand-in for Minecraft's text field; the console's "type" command sets its value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, ""); }
    /**
     * Unlike the game's, no 32-character cap or responder applies here.
     */
    public void setValue(String value) { this.value = value; }
    public String getValue() { return value; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) { print("editbox", value); }
}
