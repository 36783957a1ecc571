/*
 * Stands in for Minecraft's DeltaTracker: the frame's progress between two game ticks.
 */
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
