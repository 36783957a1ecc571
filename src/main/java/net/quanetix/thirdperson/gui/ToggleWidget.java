/*
 * An on/off switch: a label on the left and a 40 px pill on the right, green with "ON" or grey
 * with "OFF". Each click flips the stored value, passes the new value to the callback if there is
 * one, and plays the standard button sound. setValue changes the state without calling the
 * callback, so outside code can update the switch without triggering a change event.
 */
package net.quanetix.thirdperson.gui;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A simple toggle switch button (ON/OFF).
 * Colors: green=ON, grey=OFF.
 */
public class ToggleWidget extends AbstractWidget {
    private boolean value;
    private final Consumer<Boolean> onChanged;
    private final Component label;

    // Palette (ARGB)
    private static final int ON       = 0xFF22C55E; // green
    private static final int OFF      = 0xFF52525B; // grey
    private static final int TEXT     = 0xFFF4F4F5;
    private static final int TEXT_DIM = 0xFFA1A1AA;

    public ToggleWidget(int x, int y, int width, int height,
                        Component label, boolean initial,
                        Consumer<Boolean> onChanged) {
        super(x, y, width, height, label);
        this.label = label;
        this.value = initial;
        this.onChanged = onChanged;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor gui,
                                         int mx, int my, float delta) {
        // Hover is tested against a fixed 14 px height that matches the pill, not the widget
        // height; it only brightens the label.
        boolean hov = mx >= getX() && mx <= getX() + width &&
                      my >= getY() && my <= getY() + 14;

        // draw label
        gui.text(Minecraft.getInstance().font, label, getX(), getY() + 2,
                hov ? TEXT : TEXT_DIM);

        // draw pill on the right side
        int bx = getX() + width - 42;
        // The pill starts 42 px from the right edge and is 40 px wide, e.g. x 0 and width 200 give
        // 158 to 198.
        gui.fill(bx, getY(), bx + 40, getY() + 14, value ? ON : OFF);

        // value text
        String valStr = value ? "ON" : "OFF";
        int tw = Minecraft.getInstance().font.width(valStr);
        // Centres the text in the pill with integer division, so an odd leftover width puts the
        // extra pixel on the right.
        gui.text(Minecraft.getInstance().font, Component.literal(valStr),
                bx + (40 - tw) / 2, getY() + 3, TEXT);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        value = !value;
        // The callback is optional; the value still flips and the sound still plays when it is
        // null.
        if (onChanged != null) {
            onChanged.accept(value);
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean newValue) {
        // Sets the state only: no callback and no sound, unlike a click.
        this.value = newValue;
    }
}
