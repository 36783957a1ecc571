/*
 * Stands in for Minecraft's SoundManager; the stand-in host plays no sound.
 */
package net.minecraft.client.sounds;

public class SoundManager {
}
