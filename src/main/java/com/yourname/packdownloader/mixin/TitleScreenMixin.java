/*
 * Adds a button to the title screen that opens the resource pack browser, passing the title screen
 * as parent so the browser's Back button returns here. The injection runs at the return of init(),
 * after the vanilla widgets exist, so the button is re-added on every rebuild.
 */
package com.yourname.packdownloader.mixin;

import com.yourname.packdownloader.client.ResourcePackBrowserScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {
    protected TitleScreenMixin(Component title) {
        super(title);
    }

    @Inject(at = @At("RETURN"), method = "init()V")
    private void addResourcePackButton(CallbackInfo ci) {
        int buttonWidth = 200;
        int buttonHeight = 20;
        int x = this.width / 2 - 100;
        // Places the button well below the title screen's top quarter. Example: height 240 gives y
        // = 60 + 167 = 227.
        int y = this.height / 4 + 48 + 72 + 47;

        this.addRenderableWidget(Button.builder(Component.literal("Modrinth Resource Packs"), button -> {
            if (this.minecraft != null) {
                this.minecraft.gui.setScreen(new ResourcePackBrowserScreen(this));
            }
        }).bounds(x, y, buttonWidth, buttonHeight).build());
    }
}
