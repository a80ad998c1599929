// Stand-in for Minecraft's font; text is printed, never measured.
package net.minecraft.client.gui;

public class Font {
}
