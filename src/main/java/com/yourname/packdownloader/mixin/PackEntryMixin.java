package com.yourname.packdownloader.mixin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a delete icon to unselected, movable entries in the pack list. Clicking the icon removes
 * the pack from the resourcepacks folder.
 */
@Mixin(targets = "net.minecraft.client.gui.screens.packs.TransferableSelectionList$PackEntry")
public class PackEntryMixin {

    @Shadow @Final private PackSelectionModel.Entry pack;

    @Inject(method = "extractContent", at = @At("TAIL"))
    private void onRender(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean isHovered, float partialTick, CallbackInfo ci) {
        try {
            if (this.pack == null) return;

            // Going through Object lets the mixin reach the target's position methods.
            LayoutElement thisEntry = (LayoutElement) (Object) this;
            int left = thisEntry.getX();
            int top = thisEntry.getY();

            // Only for hovered entries that are neither selected nor fixed in position
            if (isHovered && !this.pack.isSelected() && !this.pack.isFixedPosition()) {
                // The box at left+2, top+2 with size 12 must match the hit test in onMouseClicked.
                int buttonSize = 12;
                int btnX = left + 2;
                int btnY = top + 2;

                // Draw the red background box using fill()
                guiGraphics.fill(btnX, btnY, btnX + buttonSize, btnY + buttonSize, 0xCCFF0000);

                // Draw a trash can icon out of white rectangles:
                // Lid handle
                guiGraphics.fill(btnX + 5, btnY + 1, btnX + 7, btnY + 2, 0xFFFFFFFF);
                // Horizontal top line of the lid
                guiGraphics.fill(btnX + 2, btnY + 2, btnX + 10, btnY + 3, 0xFFFFFFFF);
                // Outer boundary block of the can
                guiGraphics.fill(btnX + 3, btnY + 4, btnX + 9, btnY + 11, 0xFFFFFFFF);
                // Internal separation gap lines
                guiGraphics.fill(btnX + 4, btnY + 5, btnX + 5, btnY + 10, 0xCCFF0000);
                guiGraphics.fill(btnX + 7, btnY + 5, btnX + 8, btnY + 10, 0xCCFF0000);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failure never stops the list from drawing.
            e.printStackTrace();
        }
    }

    /**
     * Injected at HEAD and cancellable, so a click on the icon never reaches the entry's own
     * handling.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(MouseButtonEvent click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        try {
            if (this.pack == null) return;

            double mouseX = click.x();
            double mouseY = click.y();
            int button = click.buttonInfo().button();

            LayoutElement thisEntry = (LayoutElement) (Object) this;
            int left = thisEntry.getX();
            int top = thisEntry.getY();

            // Left-click detection on the trash zone
            if (button == 0 && !this.pack.isSelected() && !this.pack.isFixedPosition()) {
                int buttonSize = 12;
                int btnX = left + 2;
                int btnY = top + 2;

                // If clicked inside the 12x12 trash icon bounding box
                if (mouseX >= btnX && mouseX <= btnX + buttonSize && mouseY >= btnY && mouseY <= btnY + buttonSize) {
                    deletePackFile(pack.getId());
                    // Marks the click as handled. Clicks outside the icon fall through to the
                    // original method.
                    cir.setReturnValue(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Unique
    private void deletePackFile(String packId) {
        try {
            // Strip the "file/" prefix to get the name inside the resourcepacks directory
            String cleanId = packId.startsWith("file/") ? packId.substring(5) : packId;
            Path resourcePacksDir = Minecraft.getInstance().gameDirectory.toPath().resolve("resourcepacks");
            Path targetFile = resourcePacksDir.resolve(cleanId);

            if (Files.exists(targetFile)) {
                if (Files.isDirectory(targetFile)) {
                    // Reverse path order puts children before their directory, so each directory
                    // is already empty when it is deleted.
                    try (Stream<Path> paths = Files.walk(targetFile)) {
                        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                    }
                } else {
                    Files.delete(targetFile);
                }
            }

            // Tell Minecraft's resource pack repository to rescan the resourcepacks directory.
            Minecraft.getInstance().getResourcePackRepository().reload();

            // Reopen the pack selection screen if it is open so the deleted entry disappears
            Minecraft mc = Minecraft.getInstance();
            // Setting the same instance is deferred with execute, so the screen is not replaced
            // while its own click handler is still running.
            if (((GuiAccessor) mc.gui).getScreen() instanceof PackSelectionScreen screen) {
                mc.execute(() -> mc.gui.setScreen(screen));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
