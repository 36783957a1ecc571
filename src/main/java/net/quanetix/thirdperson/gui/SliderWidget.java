/*
 * A slider that maps its 0–1 position onto the range [min, max], snaps the result to multiples of
 * step, and reports each snapped value to a callback. AbstractSliderButton stores the normalized
 * value and calls applyValue when the user moves the slider. applyValue snaps the value, notifies
 * the callback, then writes the snapped fraction back so the thumb sits on the snapped spot.
 * Rendering draws the label at the left, a fixed-width track aligned to the right, a fill and
 * thumb in proportion to value, and the value to one decimal.
 */
package net.quanetix.thirdperson.gui;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * Custom slider widget.
 * Supports hover, drag, and step snapping.
 */
public class SliderWidget extends AbstractSliderButton {
    private final String labelText;
    private final double min, max, step;
    private final Consumer<Double> onChanged;
    private boolean hovered;

    // Palette (ARGB)
    private static final int TRACK    = 0xFF27272A;
    private static final int FILL     = 0xFF7C3AED;
    private static final int FILL_H   = 0xFF8B5CF6;
    private static final int LABEL    = 0xFFF4F4F5;
    private static final int LABEL_DIM = 0xFFA1A1AA;
    private static final int VALUE_COL = 0xFFF4F4F5;
    private static final int THUMB_COL = 0xFFFFFFFF;
    private static final int TRACK_W   = 100;
    private static final int TRACK_H   = 6;
    private static final int THUMB_T   = 5;

    public SliderWidget(int x, int y, int w, int h, String label,
                        double min, double max, double step, double current,
                        Consumer<Double> onChanged) {
        // The starting position is the share of the range that current covers, e.g. current 4 in
        // 0..10 gives 0.4. This requires max != min.
        super(x, y, w, h, Component.literal(label),
                (current - min) / (max - min)); // normalized 0.0 - 1.0

        this.labelText = label;
        this.min = min;
        this.max = max;
        this.step = step;
        this.onChanged = onChanged;
        this.updateMessage();
    }

    @Override
    protected void updateMessage() {
        // Shows the value before snapping, formatted to one decimal place.
        double val = min + value * (max - min);
        setMessage(Component.literal(labelText + " " + String.format("%.1f", val)));
    }

    @Override
    protected void applyValue() {
        double val = min + value * (max - min);
        // snap to step
        double snapped = Math.round(val / step) * step;
        // Clamping keeps the rounding inside the range, e.g. max 9.5, step 1: round(9.5)=10 is
        // clamped back to 9.5.
        snapped = Math.max(min, Math.min(max, snapped));
        onChanged.accept(snapped);
        // update normalized value
        this.value = (snapped - min) / (max - min);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor gui,
                                         int mx, int my, float delta) {
        // Recomputed on every render from the mouse position; it only selects the label and fill
        // colors.
        this.hovered = mx >= getX() && mx <= getX() + width &&
                       my >= getY() && my <= getY() + height;

        int x0 = getX();
        int y0 = getY();
        int w  = getWidth();
        int h  = getHeight();

        // label on left
        gui.text(Minecraft.getInstance().font, Component.literal(labelText),
                x0, y0 + (h - 9) / 2,
                hovered ? LABEL : LABEL_DIM);

        // slider track at far right (always right-aligned)
        int trackLeft = x0 + w - TRACK_W - 4;
        // The track is TRACK_W + 4 = 104 px wide and ends at the widget's right edge whatever the
        // width, e.g. x 0 and width 200 give a track from 96 to 200.
        int trackRight = x0 + w;
        int trackY0 = y0 + h / 2 - TRACK_H / 2;
        gui.fill(trackLeft, trackY0, trackRight, trackY0 + TRACK_H, TRACK);

        // filled portion
        int fillEnd = trackLeft + (int)(value * (trackRight - trackLeft));
        if (fillEnd > trackLeft) {
            gui.fill(trackLeft, trackY0, fillEnd, trackY0 + TRACK_H,
                    hovered ? FILL_H : FILL);
        }

        // thumb indicator
        int thumbCX = fillEnd;
        // The thumb is a 10 px square centred on fillEnd, so at value 0 or 1 it sticks 5 px past
        // the track's end.
        int thumbCY = trackY0 + TRACK_H / 2;
        gui.fill(thumbCX - THUMB_T, thumbCY - THUMB_T,
                thumbCX + THUMB_T, thumbCY + THUMB_T, THUMB_COL);

        // value text on far right
        double val = min + value * (max - min);
        String valStr = String.format("%.1f", val);
        int valW = Minecraft.getInstance().font.width(valStr);
        // The value text is right-aligned 1 px inside the track's right end and drawn on top of
        // the track.
        gui.text(Minecraft.getInstance().font, Component.literal(valStr),
                trackRight - valW - 1, y0 + (h - 9) / 2, VALUE_COL);
    }

}
