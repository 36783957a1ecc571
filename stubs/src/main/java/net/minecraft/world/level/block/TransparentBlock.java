/*
 * Stands in for Minecraft's TransparentBlock, the kind that glass is.
 */
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
}
