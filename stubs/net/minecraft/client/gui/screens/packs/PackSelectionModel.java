// Stand-in for Minecraft's pack selection model; only its entry type is used.
package net.minecraft.client.gui.screens.packs;

public class PackSelectionModel {
    public record Entry(String getId, boolean isSelected, boolean isFixedPosition) {
    }
}
