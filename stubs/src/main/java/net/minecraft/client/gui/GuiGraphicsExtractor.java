/*
 * Stands in for Minecraft's GuiGraphicsExtractor: paints fills and text into a java.awt image, so
 * a frame can be saved as PNG. Colours are ARGB.
 */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public BufferedImage image() {
        return image;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /** Draws the text with its top-left corner at x, y, in its style's colour if it has one. */
    public void text(Font font, Component text, int x, int y, int color) {
        Integer styled = text.getStyle().color();
        text(font, new FormattedCharSequence(text.getString()), x, y, styled != null ? styled : color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        String plain = Font.strip(text.text());
        for (int i = 0; i < plain.length(); i++) {
            graphics.drawString(plain.substring(i, i + 1), x + i * Font.CHAR_WIDTH, y + 8);
        }
    }
}
