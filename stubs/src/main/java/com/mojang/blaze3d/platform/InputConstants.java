/*
 * Stands in for Minecraft's InputConstants: key codes, which are GLFW's.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_LALT = GLFW.GLFW_KEY_LEFT_ALT;
    public static final int KEY_O = GLFW.GLFW_KEY_O;
    /** The "no key" binding. */
    public static final Key UNKNOWN = new Key(GLFW.GLFW_KEY_UNKNOWN);

    private InputConstants() {
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
