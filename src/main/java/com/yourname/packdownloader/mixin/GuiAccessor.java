/*
 * Mixin accessor exposing Gui's private screen field, so callers can cast Gui and read the open
 * screen.
 */
package com.yourname.packdownloader.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface GuiAccessor {
    @Accessor("screen")
    Screen getScreen();
}
