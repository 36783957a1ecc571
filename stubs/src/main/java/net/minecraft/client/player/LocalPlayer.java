/*
 * Stands in for Minecraft's LocalPlayer: the client's own player, with its input, the items in
 * its hands and in use, and its interaction ranges.
 */
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Entity {
    public ClientInput input = new KeyboardInput();
    public ItemStack mainHandItem = ItemStack.EMPTY;
    public ItemStack offhandItem = ItemStack.EMPTY;
    /** The stack being used (a bow drawn, say); EMPTY when nothing is in use. */
    public ItemStack useItem = ItemStack.EMPTY;
    public double blockInteractionRange = 4.5;
    public double entityInteractionRange = 3.0;

    public LocalPlayer(Level level) {
        super(level);
    }

    public boolean isUsingItem() {
        return useItem != ItemStack.EMPTY;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public ItemStack getOffhandItem() {
        return offhandItem;
    }

    public double blockInteractionRange() {
        return blockInteractionRange;
    }

    public double entityInteractionRange() {
        return entityInteractionRange;
    }
}
