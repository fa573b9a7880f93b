// Stand-in for Sable's per-dimension physics data (plain stand-in of the physics engine).
package dev.ryanhcode.sable.physics.config.dimension_physics;

import net.minecraft.world.level.Level;

import org.joml.Vector3dc;

public final class DimensionPhysicsData {
    /** Height at which the pressure is 1. */
    public static final double SEA_LEVEL = 63;
    /** Height over which the pressure falls by a factor e. */
    public static final double SCALE_HEIGHT = 256;

    private DimensionPhysicsData() {}

    /** The air pressure at a world position: 1 at sea level, falling with height. */
    public static double getAirPressure(Level level, Vector3dc pos) {
        return Math.exp((SEA_LEVEL - pos.y()) / SCALE_HEIGHT);
    }
}
