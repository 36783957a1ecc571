/*
 * Recomputes the crosshair target at the end of Minecraft.pick while decoupled, overwriting the
 * vanilla hitResult and crosshairPickEntity. It aims with the camera's interpolated angles, except
 * when the camera looks back at the player and no bow, crossbow or trident is held; then the
 * player's own rotation is used. A ray as long as the larger of the two interaction ranges is cast
 * from the camera entity's eyes, and the nearer block or entity hit wins. A winning hit beyond its
 * own type's reach becomes a miss.
 */
package net.quanetix.thirdperson.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.quanetix.thirdperson.UnboundThirdPersonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Minecraft.class, priority = 1000)
public class GameRendererMixin {

    /**
     * Wraps an angle into [-180, 180). Java's % keeps the sign, so 350 becomes -10 and -540
     * becomes -180.
     */
    private static float normalizeAngle(float angle) {
        float wrapped = angle % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }

    @Inject(
            method = "pick(F)V",
            at = @At("TAIL")
    )
    private void onPickTail(float partialTicks, CallbackInfo ci) {
        if (!UnboundThirdPersonClient.isDecoupled()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        Entity cameraEntity = mc.getCameraEntity();
        if (cameraEntity == null || cameraEntity.level() == null) return;

        float camYaw = UnboundThirdPersonClient.getInterpolatedYaw(partialTicks);
        float camPitch = UnboundThirdPersonClient.getInterpolatedPitch(partialTicks);

        float playerYaw = mc.player.getYRot();
        float playerPitch = mc.player.getXRot();

        // For camera yaw 200 and player yaw 10, the difference 190 wraps to -170, whose absolute
        // value 170 exceeds 90. The camera is then treated as facing the player.
        float yawDiff = Math.abs(normalizeAngle(camYaw - playerYaw));
        boolean cameraFacesPlayer = yawDiff > 90.0f;

        ItemStack held = mc.player.getMainHandItem();
        boolean isRanged = held.getItem() instanceof BowItem
                || held.getItem() instanceof CrossbowItem
                || held.getItem() instanceof TridentItem;

        float useYaw, usePitch;
        // When facing the player with a non-ranged item, the target is what the player's body
        // faces. Ranged items always aim along the camera.
        if (cameraFacesPlayer && !isRanged) {
            useYaw = playerYaw;
            usePitch = playerPitch;
        } else {
            useYaw = camYaw;
            usePitch = camPitch;
        }

        // Converts degrees to radians and builds a unit look vector. Yaw 0 and pitch 0 give
        // (0,0,1), and pitch 90 gives (0,-1,0).
        float yawRad = useYaw * ((float) Math.PI / 180f);
        float pitchRad = usePitch * ((float) Math.PI / 180f);
        float cosPitch = Mth.cos(pitchRad);
        Vec3 look = new Vec3(
                -Mth.sin(yawRad) * cosPitch,
                -Mth.sin(pitchRad),
                Mth.cos(yawRad) * cosPitch
        );

        double blockRange = mc.player.blockInteractionRange();
        double entityRange = mc.player.entityInteractionRange();
        // The ray uses the larger reach, and the reach for each hit type is checked separately
        // further down.
        double range = Math.max(blockRange, entityRange);

        Vec3 playerEyes = cameraEntity.getEyePosition(partialTicks);
        Vec3 end = playerEyes.add(look.x() * range, look.y() * range, look.z() * range);

        BlockHitResult blockHit = cameraEntity.level().clip(new ClipContext(
                playerEyes, end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                cameraEntity
        ));

        // Entity search is capped at the block hit's squared distance, so entities behind that
        // block are skipped.
        double entityReachSq = range * range;
        if (blockHit.getType() != HitResult.Type.MISS) {
            entityReachSq = blockHit.getLocation().distanceToSqr(playerEyes);
        }

        // Sweeps the camera entity's box along the full ray and grows it by 1 on each side, so
        // entities near the path become candidates.
        AABB aabb = cameraEntity.getBoundingBox()
                .expandTowards(look.x() * range, look.y() * range, look.z() * range)
                .inflate(1.0, 1.0, 1.0);

        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                cameraEntity, playerEyes, end, aabb,
                e -> !e.isSpectator() && e.isPickable(),
                entityReachSq
        );

        HitResult result;
        if (entityHit != null) {
            double eDist = playerEyes.distanceToSqr(entityHit.getLocation());
            double bDist = blockHit.getType() != HitResult.Type.MISS
                    ? playerEyes.distanceToSqr(blockHit.getLocation())
                    : Double.MAX_VALUE;
            // On equal distances the entity wins.
            result = (eDist <= bDist) ? entityHit : blockHit;
        } else {
            result = blockHit;
        }

        if (result != null && result.getType() != HitResult.Type.MISS) {
            double maxReach = (result instanceof EntityHitResult)
                    ? mc.player.entityInteractionRange()
                    : mc.player.blockInteractionRange();
            // If entity reach is 3 and block reach is 4.5, an entity found at 4 blocks is out of
            // reach and becomes a miss.
            if (result.getLocation().distanceTo(playerEyes) > maxReach) {
                // The miss sits at the ray's end, with its face taken from the rounded look vector
                // and NORTH as the fallback.
                result = BlockHitResult.miss(end,
                        Direction.getNearest((int) Math.round(look.x()), (int) Math.round(look.y()), (int) Math.round(look.z()), Direction.NORTH),
                        BlockPos.containing(end));
            }
        }

        // Replaces the result vanilla pick just stored. The picked entity is cleared for block
        // hits and misses.
        mc.hitResult = result;
        mc.crosshairPickEntity = (result instanceof EntityHitResult ehr) ? ehr.getEntity() : null;
    }
}
