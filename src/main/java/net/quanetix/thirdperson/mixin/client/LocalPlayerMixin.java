/*
 * Brackets each LocalPlayer.tick with onTickStart before any vanilla tick logic and onTickEnd
 * afterward. This gives UnboundThirdPersonClient a per-tick window around the player's update.
 */
package net.quanetix.thirdperson.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LocalPlayer.class, priority = 1000)
public class LocalPlayerMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTickHead(CallbackInfo ci) {
        LocalPlayer player = (LocalPlayer)(Object)this;
        UnboundThirdPersonClient.onTickStart(player);
    }

    /**
     * TAIL targets the final return, so an early return from tick would skip onTickEnd for that
     * tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        LocalPlayer player = (LocalPlayer)(Object)this;
        UnboundThirdPersonClient.onTickEnd(player);
    }
}
