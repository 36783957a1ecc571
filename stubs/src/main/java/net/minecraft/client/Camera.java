/*
 * Stands in for Minecraft's Camera. alignWithEntity takes the entity's view yaw and pitch, then
 * getMaxZoom, and puts the camera that far behind the eyes; until then the camera stays where
 * the last frame left it. getMaxZoom shortens the distance to the first block behind the eyes.
 */
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public Camera(Entity entity) {
        this.entity = entity;
    }

    public void alignWithEntity(float partialTick) {
        yRot = entity.getViewYRot(partialTick);
        xRot = entity.getViewXRot(partialTick);
        float distance = getMaxZoom(4.0F);
        position = entity.getEyePosition(partialTick).subtract(lookVector().scale(distance));
    }

    /** The distance behind the eyes, up to startingDistance, before a block is in the way. */
    public float getMaxZoom(float startingDistance) {
        Vec3 eyes = entity.getEyePosition(1.0F);
        Vec3 end = eyes.subtract(lookVector().scale(startingDistance));
        BlockHitResult hit = entity.level().clip(new ClipContext(eyes, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        return hit.getType() == HitResult.Type.MISS ? startingDistance : (float) hit.getLocation().distanceTo(eyes);
    }

    public Vec3 position() {
        return position;
    }

    private Vec3 lookVector() {
        float yaw = yRot * (float) Math.PI / 180.0F, pitch = xRot * (float) Math.PI / 180.0F;
        return new Vec3(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
    }
}
