/*
 * Stands in for Minecraft's KeyMapping: a named binding with its default key and category. The
 * host presses and releases it; each press queues one click for consumeClick.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, keyCode, category.id().toString());
    }

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = new InputConstants.Key(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public String getCategory() {
        return category;
    }

    public boolean isDown() {
        return down;
    }

    /** Presses or releases the key; a press queues one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Takes one queued click, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
