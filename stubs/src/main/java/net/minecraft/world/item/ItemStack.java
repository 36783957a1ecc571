/*
 * Stands in for Minecraft's ItemStack: an item held in a hand.
 */
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item());

    private final Item item;
    /** Read by CrossbowItem.isCharged. */
    public boolean charged;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
