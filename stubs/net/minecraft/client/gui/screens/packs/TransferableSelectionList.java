// Stand-in for Minecraft's pack list; only its row type is used.
package net.minecraft.client.gui.screens.packs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class TransferableSelectionList {
    public static class PackEntry extends AbstractWidget {
        private final PackSelectionModel.Entry pack;

        public PackEntry(PackSelectionModel.Entry pack, int x, int y) {
            super(x, y, 200, 20, pack.getId());
            this.pack = pack;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            extractContent(graphics, mouseX, mouseY, isMouseOver(mouseX, mouseY), partialTick);
        }

        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean isHovered, float partialTick) {
            graphics.text(Minecraft.getInstance().font, Component.literal(pack.getId()), x + 18, y + 6, 0xFFFFFF);
        }

        /**
         * Clicks do nothing here; in the game, clicking a row's icon moves the pack between lists.
         */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    }
}
