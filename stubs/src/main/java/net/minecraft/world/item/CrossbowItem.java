/*
 * Stands in for Minecraft's CrossbowItem.
 */
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    /** True when the crossbow stack holds a loaded projectile. */
    public static boolean isCharged(ItemStack stack) {
        return stack.charged;
    }
}
