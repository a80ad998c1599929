// Stand-in for Minecraft's pack screen: a row per pack of the repository, and Done back to the parent.
package net.minecraft.client.gui.screens.packs;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PackSelectionScreen extends Screen {
    private final Screen parent;

    public PackSelectionScreen(Screen parent) {
        super(Component.literal("Select Resource Packs"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // One column, rows 24 apart; the game shows available and selected packs in two lists.
        int y = 20;
        for (PackSelectionModel.Entry pack : minecraft.getResourcePackRepository().getAvailablePacks()) {
            addRenderableWidget(new TransferableSelectionList.PackEntry(pack, width / 2 - 100, y));
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> minecraft.gui.setScreen(parent))
                .bounds(width / 2 - 100, height - 28, 200, 20).build());
    }
}
