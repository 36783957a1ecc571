/*
 * Stands in for Minecraft's ClientLevel, the client's copy of the world; the stand-in Level holds
 * its blocks and entities.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
