/*
 * Stands in for Minecraft's Entity: position, rotation with the previous tick's O values, eye
 * height and box, the level, the vehicle, and the state flags that the mod reads.
 */
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Entity vehicle;
    /** Every stand-in entity is a player-sized box, 0.6 wide and 1.8 tall, eyes at 1.62. */
    private static final float WIDTH = 0.6F;
    private static final float HEIGHT = 1.8F;
    private static final float EYE_HEIGHT = 1.62F;
    public boolean spectator;
    public boolean sprinting;
    public boolean swimming;
    public boolean inWater;
    public boolean visuallyCrawling;
    public boolean fallFlying;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return position.add(0, EYE_HEIGHT, 0);
    }

    public AABB getBoundingBox() {
        return new AABB(position.x() - WIDTH / 2, position.y(), position.z() - WIDTH / 2,
                position.x() + WIDTH / 2, position.y() + HEIGHT, position.z() + WIDTH / 2);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewYRot(float partialTick) {
        return Mth.lerp(partialTick, yRotO, yRot);
    }

    public float getViewXRot(float partialTick) {
        return Mth.lerp(partialTick, xRotO, xRot);
    }

    /** A mouse turn: adds the deltas to the rotation and its O values, pitch kept within ±90. */
    public void turn(double yRotDelta, double xRotDelta) {
        setXRot(Mth.clamp(xRot + (float) xRotDelta, -90.0F, 90.0F));
        setYRot(yRot + (float) yRotDelta);
        xRotO = Mth.clamp(xRotO + (float) xRotDelta, -90.0F, 90.0F);
        yRotO += (float) yRotDelta;
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public boolean isSpectator() {
        return spectator;
    }

    /** Every stand-in entity can be picked by the crosshair. */
    public boolean isPickable() {
        return true;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isVisuallyCrawling() {
        return visuallyCrawling;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }
}
