/*
 * Stands in for Minecraft's ProjectileUtil: the entity pick along a segment.
 */
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * The nearest entity in the search box that passes the filter and whose box the segment
     * crosses, nearer than maxDistanceSq; null when there is none.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter, double maxDistanceSq) {
        double best = maxDistanceSq;
        EntityHitResult result = null;
        for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
            Optional<Vec3> hit = e.getBoundingBox().clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < best) {
                best = from.distanceToSqr(hit.get());
                result = new EntityHitResult(e, hit.get());
            }
        }
        return result;
    }
}
