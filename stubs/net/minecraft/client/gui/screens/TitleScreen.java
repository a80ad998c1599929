// Stand-in for Minecraft's title screen, with its vanilla button that opens the pack list.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Resource Packs..."), button -> minecraft.gui.setScreen(new PackSelectionScreen(this)))
                .bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
    }
}
