/*
 * Brackets MouseHandler.turnPlayer with startMouseCapture and stopMouseCapture, so the player
 * turning done in between can be captured by UnboundThirdPersonClient. While decoupled with
 * mouseWheelZoom enabled and no screen open, it also takes over the scroll wheel to change camera
 * distance.
 */
package net.quanetix.thirdperson.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MouseHandler.class, priority = 1000)
public class MouseHandlerMixin {

    @Inject(
            method = "turnPlayer",
            at = @At("HEAD")
    )
    private void onTurnPlayerHead(double mouseDelta, CallbackInfo ci) {
        // Capture starts whether or not the camera is decoupled, and stopMouseCapture always
        // follows at the tail.
        UnboundThirdPersonClient.startMouseCapture();
    }

    @Inject(
            method = "turnPlayer",
            at = @At("TAIL")
    )
    private void onTurnPlayerTail(double mouseDelta, CallbackInfo ci) {
        UnboundThirdPersonClient.stopMouseCapture();
    }

    @Inject(
            method = "onScroll",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // When not decoupled, or while a screen is open and takes the scroll, vanilla scroll
        // handling runs untouched.
        if (!UnboundThirdPersonClient.isDecoupled() || Minecraft.getInstance().gui.screen != null) return;

        if (UnboundThirdPersonClient.config != null && UnboundThirdPersonClient.config.mouseWheelZoom) {
            // Scale the wheel delta by the configured zoom speed, halved
            double delta = vertical * UnboundThirdPersonClient.config.zoomSpeed * 0.5;
            // With vertical 1.0 and zoomSpeed 2.0 the delta is 1.0, and its sign follows the wheel
            // direction.
            UnboundThirdPersonClient.adjustCameraDistance(delta);
            // Cancelling keeps the vanilla scroll handling from also acting on this wheel event.
            ci.cancel();
        }
    }
}
