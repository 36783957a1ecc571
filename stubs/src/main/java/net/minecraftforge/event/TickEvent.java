/*
 * Stands in for Forge's TickEvent: ClientTickEvent.Post is posted on the game bus after each
 * client tick.
 */
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class TickEvent extends Event {
    public abstract static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
        }
    }
}
