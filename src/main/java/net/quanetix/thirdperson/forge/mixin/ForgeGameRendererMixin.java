package net.quanetix.thirdperson.forge.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forwards the start of each frame render, with its partial tick,
 * to the shared client camera update.
 */
@Mixin(value = GameRenderer.class, priority = 1000)
public class ForgeGameRendererMixin {

    /**
     * HEAD runs every frame before anything is drawn, so the camera update applies to this frame.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void onRenderHead(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // The partial tick is the progress between game ticks, which keeps camera motion smooth.
        UnboundThirdPersonClient.onRenderTick(deltaTracker.getGameTimeDeltaPartialTick(true));
    }
}
