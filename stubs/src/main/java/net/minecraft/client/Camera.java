/*
 * Stands in for Minecraft's Camera. alignWithEntity puts the camera at the eyes, takes the
 * entity's view yaw and pitch, then getMaxZoom, and moves the camera that far back against its
 * view. getMaxZoom shortens the distance to the first block behind the camera.
 */
package net.minecraft.client;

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
        position = entity.getEyePosition(partialTick);
        yRot = entity.getViewYRot(partialTick);
        xRot = entity.getViewXRot(partialTick);
        position = position.subtract(Vec3.directionFromRotation(xRot, yRot).scale(getMaxZoom(4.0F)));
    }

    /** The distance behind the camera, up to startingDistance, before a block is in the way. */
    public float getMaxZoom(float startingDistance) {
        Vec3 end = position.subtract(Vec3.directionFromRotation(xRot, yRot).scale(startingDistance));
        BlockHitResult hit = entity.level().clip(new ClipContext(position, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        return hit.getType() == HitResult.Type.MISS ? startingDistance : (float) hit.getLocation().distanceTo(position);
    }

    public Vec3 position() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
