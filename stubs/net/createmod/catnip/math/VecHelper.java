// Stand-in for Catnip's VecHelper (small working replacement of the library).
package net.createmod.catnip.math;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class VecHelper {
    private static final Vec3 CENTER = new Vec3(0.5, 0.5, 0.5);

    private VecHelper() {
    }

    /** A position given in sixteenths of a block. */
    public static Vec3 voxelSpace(double x, double y, double z) {
        return new Vec3(x, y, z).scale(1 / 16.0);
    }

    /** Rotates about the block's centre, counter-clockwise looking against the positive axis. */
    public static Vec3 rotateCentered(Vec3 vec, double degrees, Direction.Axis axis) {
        return rotate(vec.subtract(CENTER), degrees, axis).add(CENTER);
    }

    public static Vec3 rotate(Vec3 vec, double degrees, Direction.Axis axis) {
        double rad = Math.toRadians(degrees);
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        return switch (axis) {
            case X -> new Vec3(vec.x, vec.y * cos - vec.z * sin, vec.y * sin + vec.z * cos);
            case Y -> new Vec3(vec.x * cos + vec.z * sin, vec.y, -vec.x * sin + vec.z * cos);
            case Z -> new Vec3(vec.x * cos - vec.y * sin, vec.x * sin + vec.y * cos, vec.z);
        };
    }
}
