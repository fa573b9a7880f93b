package dev.garvotec.createpropellers.client;

import dev.engine_room.flywheel.lib.transform.Affine;

import net.minecraft.core.Direction;

/// The rudder blade's pose on its hinged mount. Angles are in degrees.
public final class RudderTransforms {
    /// Where the vertical hinge axis crosses the blade's own authored frame.
    public static final float HINGE_X = 0.5F;
    /**
     * Block units: 0.375 is 6/16 of a block.
     */
    public static final float HINGE_Z = 0.375F;

    private RudderTransforms() {
    }

    /// The yaw that carries the authored model to the placed facing.
    public static float yawDegrees(Direction facing) {
        // For a horizontal facing this stays within [0, 360). The % keeps a yaw of 360 from
        // reaching the caller.
        return (facing.toYRot() + 180.0F) % 360.0F;
    }

    /// The model's placement, then the swing about the hinge:
    /// `center → rY(-yaw) → uncenter → translate(+hinge) → rY(swing) → translate(-hinge)`.
    public static <T extends Affine<T>> T blade(T transform, Direction facing, float swingDegrees) {
        // The hinge translation and swing follow the placement, so the hinge is in the model's
        // authored coordinates and the swing turns with the facing.
        return transform
            .center()
            .rotateYDegrees(-yawDegrees(facing))
            .uncenter()
            .translate(HINGE_X, 0.0F, HINGE_Z)
            .rotateYDegrees(swingDegrees)
            .translate(-HINGE_X, 0.0F, -HINGE_Z);
    }
}
