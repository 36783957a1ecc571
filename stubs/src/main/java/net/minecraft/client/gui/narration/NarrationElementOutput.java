/*
 * Stands in for Minecraft's NarrationElementOutput; the stand-in host has no narrator.
 */
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
