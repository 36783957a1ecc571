/*
 * Stands in for Minecraft's Direction: the six block faces and their unit normals.
 */
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The face whose normal is exactly (x, y, z), or the fallback when none is. */
    public static Direction getNearest(int x, int y, int z, Direction fallback) {
        for (Direction d : values()) {
            if (d.x == x && d.y == y && d.z == z) return d;
        }
        return fallback;
    }
}
