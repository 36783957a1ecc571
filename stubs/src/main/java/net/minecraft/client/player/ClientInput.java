/*
 * Stands in for Minecraft's ClientInput: the keys held this tick and the move vector made from
 * them (x to the left, y forward, normalized).
 */
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;

    public Vec2 getMoveVector() {
        return new Vec2(impulse(keyPresses.left(), keyPresses.right()), impulse(keyPresses.forward(), keyPresses.backward())).normalized();
    }

    public boolean hasForwardImpulse() {
        return getMoveVector().y > 1.0E-5F;
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }
}
