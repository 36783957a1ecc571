/*
 * Stands in for Minecraft's MouseHandler: which mouse buttons are held.
 */
package net.minecraft.client;

public class MouseHandler {
    public boolean leftPressed;
    public boolean middlePressed;
    public boolean rightPressed;

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public boolean isMiddlePressed() {
        return middlePressed;
    }

    public boolean isRightPressed() {
        return rightPressed;
    }
}
