/*
 * Stands in for Minecraft's BlockPos: the integer coordinates of one block.
 */
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    /** The block that holds the point. */
    public static BlockPos containing(Vec3 v) {
        return new BlockPos(Mth.floor(v.x()), Mth.floor(v.y()), Mth.floor(v.z()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
