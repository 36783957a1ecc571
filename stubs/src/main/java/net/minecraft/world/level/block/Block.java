/*
 * Stands in for Minecraft's Block: a kind of block with the tags it carries. AIR is the empty
 * block; any other block is a full cube in the stand-in world.
 */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final Block AIR = new Block();

    private final List<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(TagKey<Block>... tags) {
        this.tags = List.of(tags);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasTag(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
