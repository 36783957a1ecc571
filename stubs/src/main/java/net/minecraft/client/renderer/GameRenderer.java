/*
 * Stands in for Minecraft's GameRenderer, which the renderer mixins target; it draws nothing here.
 */
package net.minecraft.client.renderer;

public class GameRenderer {
}
