/*
 * Stands in for Minecraft's Vec3: an immutable 3D vector with the arithmetic the mod and the
 * stand-in world use.
 */
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

public record Vec3(double x, double y, double z) {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    /** The unit vector that points along pitch xRot and yaw yRot, in degrees (yaw 0 is +z). */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float yaw = yRot * (float) Math.PI / 180.0F, pitch = xRot * (float) Math.PI / 180.0F;
        return new Vec3(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
    }

    public Vec3 add(Vec3 v) {
        return add(v.x, v.y, v.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 subtract(Vec3 v) {
        return new Vec3(x - v.x, y - v.y, z - v.z);
    }

    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** The unit vector along this one, or ZERO for a vector too short to have a direction. */
    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-4 ? ZERO : scale(1.0 / len);
    }

    public double distanceToSqr(Vec3 v) {
        return subtract(v).lengthSqr();
    }

    public double distanceTo(Vec3 v) {
        return Math.sqrt(distanceToSqr(v));
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }
}
