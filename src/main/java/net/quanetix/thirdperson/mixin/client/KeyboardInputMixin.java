/*
 * Each tick, after KeyboardInput.tick has read the keys, hands the local player to
 * UnboundThirdPersonClient.handleMovementInput so it sees this tick's input.
 */
package net.quanetix.thirdperson.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.KeyboardInput;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyboardInput.class, priority = 1000)
public class KeyboardInputMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // The call is skipped when no player exists, for example before a world is joined.
        if (mc.player != null) {
            UnboundThirdPersonClient.handleMovementInput(mc.player);
        }
    }
}
