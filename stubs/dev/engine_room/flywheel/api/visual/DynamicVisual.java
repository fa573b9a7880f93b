// Stand-in for Flywheel's DynamicVisual (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.visual;

import org.joml.FrustumIntersection;

/** A visual updated every frame. */
public interface DynamicVisual {
    /** What a frame gives its visuals. */
    record Context(float partialTick, FrustumIntersection frustum, DistanceUpdateLimiter limiter) {
    }
}
