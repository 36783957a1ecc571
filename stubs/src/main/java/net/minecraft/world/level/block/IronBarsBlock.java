/*
 * Stands in for Minecraft's IronBarsBlock, the kind that bars and panes are.
 */
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
}
