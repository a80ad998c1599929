// Stand-in for Minecraft's button: a label, bounds, an active flag and a press action.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public boolean active = true;
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message.getString());
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        print("button", label + (active ? "" : " (inactive)"));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (active) onPress.onPress(this);
        return active;
    }

    public interface OnPress { void onPress(Button button); }

    public record Builder(Component message, OnPress onPress, int... bounds) {
        public Builder bounds(int x, int y, int width, int height) { return new Builder(message, onPress, x, y, width, height); }
        /**
         * Building without bounds throws here; the game's builder defaults to 150 by 20 at 0,0.
         */
        public Button build() { return new Button(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress); }
    }
}
