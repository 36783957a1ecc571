/*
 * Stands in for Minecraft's Vec2: a 2D float vector, used for the move input (x sideways, y
 * forward).
 */
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The unit vector along this one, or ZERO for a zero vector. */
    public Vec2 normalized() {
        float len = (float) Math.sqrt(x * x + y * y);
        return len < 1.0E-4F ? ZERO : new Vec2(x / len, y / len);
    }
}
