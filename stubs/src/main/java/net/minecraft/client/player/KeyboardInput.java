/*
 * Stands in for Minecraft's KeyboardInput, the ClientInput that the keyboard fills each tick.
 */
package net.minecraft.client.player;

public class KeyboardInput extends ClientInput {
}
