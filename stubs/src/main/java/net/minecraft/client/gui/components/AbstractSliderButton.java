/*
 * Stands in for Minecraft's AbstractSliderButton: holds a value from 0 to 1; a click sets it from
 * the mouse's x across the width, then calls applyValue and updateMessage.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        value = Mth.clamp((event.x() - (getX() + 4)) / (width - 8), 0.0, 1.0);
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
