// Stand-in for Minecraft's Gui: the current screen (427 x 240), printed, and console commands on it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.*;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    private int mouseX, mouseY;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Size is fixed at 427 by 240 here; the game uses the window's scaled size.
        screen.init(minecraft, 427, 240);
    }

    public void print() {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0);
        System.out.println();
    }

    public void command(String line) {
        String[] words = line.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        String[] xy = argument.split(" ");
        if (words[0].equals("type")) {
            screen.children().stream().filter(w -> w instanceof EditBox).findFirst().ifPresent(box -> ((EditBox) box).setValue(argument));
        } else if (words[0].equals("move")) {
            mouseX = Integer.parseInt(xy[0]);
            mouseY = Integer.parseInt(xy[1]);
        } else if (words[0].equals("click") && argument.matches("\\d+ \\d+")) {
            click(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        } else if (words[0].equals("click")) {
            screen.children().stream().filter(w -> w.label.startsWith(argument)).findFirst().ifPresent(w -> click(w.x + w.width / 2, w.y + w.height / 2));
        }
    }

    private void click(int x, int y) {
        screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0)), false);
    }
}
