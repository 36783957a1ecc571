/*
 * While decoupled, turns any nonzero movement input into straight-forward input. It also reports
 * forward impulse whenever UnboundThirdPersonClient.isMoving is set, in addition to the vanilla
 * value.
 */
package net.quanetix.thirdperson.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.phys.Vec2;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ClientInput.class, priority = 1000)
public abstract class ClientInputMixin {

    private static final Vec2 FORWARD_VEC = new Vec2(0.0f, 1.0f);

    @ModifyReturnValue(
            method = "getMoveVector",
            at = @At("RETURN")
    )
    private Vec2 modifyMoveVector(Vec2 original) {
        if (UnboundThirdPersonClient.isDecoupled()) {
            // Strafe (1,0) or back (0,-1) both become (0,1). Zero input stays zero, so releasing
            // the keys still stops the player.
            if (original.x != 0.0f || original.y != 0.0f) {
                return FORWARD_VEC;
            }
        }
        return original;
    }

    @ModifyReturnValue(
            method = "hasForwardImpulse",
            at = @At("RETURN")
    )
    private boolean modifyHasForwardImpulse(boolean original) {
        if (UnboundThirdPersonClient.isDecoupled()) {
            // Forward impulse is true if either the mod flag or the vanilla result is true.
            return UnboundThirdPersonClient.isMoving || original;
        }
        return original;
    }
}
