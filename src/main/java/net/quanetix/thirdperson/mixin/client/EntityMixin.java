/*
 * Brackets every Entity.turn call on the local player with start and end notifications to
 * UnboundThirdPersonClient. The two notifications fall before and after turn applies its rotation
 * deltas, and all other entities are ignored.
 */
package net.quanetix.thirdperson.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Entity.class, priority = 1000)
public abstract class EntityMixin {

    @Inject(method = "turn", at = @At("HEAD"))
    private void onTurnHead(double yRotDelta, double xRotDelta, CallbackInfo ci) {
        // The double cast is needed because the mixin class is not an Entity at compile time.
        Entity self = (Entity)(Object)this;
        if (self instanceof LocalPlayer player) {
            UnboundThirdPersonClient.onPlayerTurnStart(player);
        }
    }

    /**
     * TAIL targets the final return, so onPlayerTurnEnd fires only after the rotation has been
     * applied.
     */
    @Inject(method = "turn", at = @At("TAIL"))
    private void onTurnTail(double yRotDelta, double xRotDelta, CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        if (self instanceof LocalPlayer player) {
            UnboundThirdPersonClient.onPlayerTurnEnd(player);
        }
    }
}
