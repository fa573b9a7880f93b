// Stand-in for Flywheel's DistanceUpdateLimiter (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.visual;

/** Paces the updates of distant visuals. */
@FunctionalInterface
public interface DistanceUpdateLimiter {
    boolean shouldUpdate(double distanceSquared);
}
