/*
 * Stands in for Minecraft's Gui: holds the open screen, which it opens at the window's size.
 */
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public int windowWidth = 1000;
    public int windowHeight = 600;
    public Screen screen;

    /** Opens the screen at the window's size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(windowWidth, windowHeight);
    }
}
