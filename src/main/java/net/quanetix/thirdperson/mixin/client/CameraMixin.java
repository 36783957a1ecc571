/*
 * Gives the camera its own angles and distance while it is decoupled from the player, instead of
 * taking them from the entity. When a frame's camera alignment starts, the pending mouse input is
 * drained first. The yaw, pitch and max-zoom calls made during that same alignment then read
 * values from UnboundThirdPersonClient. When ignoreTransparentCameraCollision is on, blocks such
 * as leaves or iron bars no longer pull the camera closer. Every hook passes the vanilla call
 * through unchanged when the camera is not decoupled.
 */
package net.quanetix.thirdperson.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Camera.class, priority = 1000)
public class CameraMixin {

    /**
     * Runs at the head of alignWithEntity, ahead of the three wrapped calls below in the same
     * invocation. Draining happens only in decoupled mode.
     */
    @Inject(
            method = "alignWithEntity",
            at = @At("HEAD")
    )
    private void drainAccumulator(float partialTick, CallbackInfo ci) {
        if (UnboundThirdPersonClient.isDecoupled()) {
            UnboundThirdPersonClient.drainMouseAccumulator();
        }
    }

    /**
     * Lists the blocks the camera may pass through: air, anything tagged LEAVES, and any
     * TransparentBlock or IronBarsBlock subclass.
     */
    private static boolean isTransparentBlock(BlockState state) {
        return state.isAir()
                || state.is(BlockTags.LEAVES)
                || state.getBlock() instanceof TransparentBlock
                || state.getBlock() instanceof IronBarsBlock;
    }

    /**
     * Feeds camera alignment the mod's interpolated camera yaw in place of the entity's view yaw.
     */
    @WrapOperation(
            method = "alignWithEntity",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getViewYRot(F)F")
    )
    private float redirectGetYaw(Entity entity, float partialTicks, Operation<Float> original) {
        if (UnboundThirdPersonClient.isDecoupled()) {
            return UnboundThirdPersonClient.getInterpolatedYaw(partialTicks);
        }
        return original.call(entity, partialTicks);
    }

    /**
     * Does the same for pitch as the yaw wrapper above.
     */
    @WrapOperation(
            method = "alignWithEntity",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;getViewXRot(F)F")
    )
    private float redirectGetPitch(Entity entity, float partialTicks, Operation<Float> original) {
        if (UnboundThirdPersonClient.isDecoupled()) {
            return UnboundThirdPersonClient.getInterpolatedPitch(partialTicks);
        }
        return original.call(entity, partialTicks);
    }

    /**
     * Passes the mod's camera distance to the vanilla max-zoom check in place of the vanilla
     * starting distance.
     */
    @WrapOperation(
            method = "alignWithEntity",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;getMaxZoom(F)F")
    )
    private float wrapGetMaxZoom(Camera camera, float startingDistance, Operation<Float> original) {
        if (!UnboundThirdPersonClient.isDecoupled()) {
            return original.call(camera, startingDistance);
        }

        float desiredDist = UnboundThirdPersonClient.getCameraDistance();
        // The vanilla check returns less than desiredDist when a block stands between the camera
        // and the player.
        float clippedDist = original.call(camera, desiredDist);

        // Keeps the clipped value when no config is loaded, the option is off, or nothing
        // shortened the distance.
        if (UnboundThirdPersonClient.config == null
                || !UnboundThirdPersonClient.config.ignoreTransparentCameraCollision
                || clippedDist >= desiredDist) {
            return clippedDist;
        }

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) {
            return clippedDist;
        }

        // At this call the camera still sits at the eyes, so the camera path starts where the
        // camera is to go: desiredDist back from the eyes, against its view.
        Vec3 camPos = camera.position().subtract(
                Vec3.directionFromRotation(camera.getXRot(), camera.getYRot()).scale(desiredDist));
        Vec3 playerEyes = mc.player.getEyePosition(1.0f);
        Vec3 dir = playerEyes.subtract(camPos);
        double len = dir.length();
        // A zero length means the camera is to sit exactly on the eyes, where normalize has no
        // direction, so the clipped value is kept.
        if (len <= 0) return clippedDist;

        // Raycast from the camera toward the player's eyes over the desired distance
        Vec3 dirNorm = dir.normalize();
        // The ray runs desiredDist along the camera-to-eyes direction. For example, desiredDist 4
        // gives an end point 4 blocks from camPos.
        Vec3 end = camPos.add(dirNorm.scale(desiredDist));

        // Uses collision shapes, ignores fluids, and excludes the player itself.
        BlockHitResult hit = level.clip(new ClipContext(
                camPos, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                mc.player
        ));

        // Every block along the path is inspected. An opaque hit keeps the vanilla clip, while a
        // transparent hit casts on from just past where the ray leaves that block, until a miss.
        double past = 0;
        while (hit.getType() != HitResult.Type.MISS) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            if (!isTransparentBlock(state)) {
                return clippedDist;
            }
            BlockPos pos = hit.getBlockPos();
            double[] origin = {camPos.x(), camPos.y(), camPos.z()};
            double[] d = {dirNorm.x(), dirNorm.y(), dirNorm.z()};
            int[] cell = {pos.getX(), pos.getY(), pos.getZ()};
            double leave = desiredDist;
            for (int i = 0; i < 3; i++) {
                if (d[i] != 0) leave = Math.min(leave, (cell[i] + (d[i] > 0 ? 1 : 0) - origin[i]) / d[i]);
            }
            past = Math.max(past, leave) + 1.0E-4;
            if (past >= desiredDist) break;
            hit = level.clip(new ClipContext(camPos.add(dirNorm.scale(past)), end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player));
        }

        // The camera stays at the full desired distance, even inside transparent blocks.
        return desiredDist;
    }
}
