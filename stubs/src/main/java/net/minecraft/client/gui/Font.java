/*
 * Stands in for Minecraft's Font: a fixed-width font, 6 pixels a character, that skips § format
 * codes and wraps text at word breaks.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return strip(text).length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Breaks the text into lines no wider than maxWidth, at spaces where it can. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(joined) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = joined;
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }

    /** The text without its § format codes. */
    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
