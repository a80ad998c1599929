// Stand-in for Minecraft's mouse button info (0 is the left button).
package net.minecraft.client.input;

public record MouseButtonInfo(int button) {
}
