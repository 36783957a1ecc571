/*
 * Stands in for Minecraft's TagKey: the name of a tag that blocks can carry.
 */
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
