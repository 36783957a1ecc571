/*
 * Stands in for Forge's Event. Forge's stand-in bus hands on to the served NeoForge bus, so its
 * events are that bus's events.
 */
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
