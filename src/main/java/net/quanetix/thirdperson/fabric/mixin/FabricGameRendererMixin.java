/*
 * Injects at the start of GameRenderer.render so UnboundThirdPersonClient.onRenderTick runs before
 * each frame is drawn.
 */
package net.quanetix.thirdperson.fabric.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GameRenderer.class, priority = 1000)
public class FabricGameRendererMixin {
    @Inject(method = "render", at = @At("HEAD"))
    private void onRenderHead(CallbackInfo ci) {
        // A fixed 0.0F is passed, so this hook never forwards a real partial-tick value.
        UnboundThirdPersonClient.onRenderTick(0.0F);
    }
}
