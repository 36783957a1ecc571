/*
 * Stands in for Minecraft's AbstractHorse, the rideable horse family.
 */
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractHorse extends Entity {
    public AbstractHorse(Level level) {
        super(level);
    }
}
