package dev.garvotec.createpropellers.content;

import net.minecraft.core.Direction;

/**
 * The two world-axis components of a plane whose normal is a given axis — the plane the
 * propeller sweeps through when it propels along {@code facing}. Both functions return distinct
 * world axes.
 */
public final class PlaneAxes {

    private PlaneAxes() {
    }

    /** First in-plane axis for a plane whose normal is {@code facing}. */
    public static Direction.Axis u(Direction.Axis facing) {
        // Neither axis is ever facing itself: X gives Y and Z, Y gives X and Z, Z gives X and Y.
        return switch (facing) {
            case X -> Direction.Axis.Y;
            case Y, Z -> Direction.Axis.X;
        };
    }

    /** Second in-plane axis, distinct from {@link #u}. */
    public static Direction.Axis v(Direction.Axis facing) {
        return switch (facing) {
            case X, Y -> Direction.Axis.Z;
            case Z -> Direction.Axis.Y;
        };
    }
}
