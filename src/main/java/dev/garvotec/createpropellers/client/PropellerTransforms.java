package dev.garvotec.createpropellers.client;

import dev.engine_room.flywheel.lib.transform.Affine;
import dev.garvotec.createpropellers.content.PropellerType;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;

/// Pose math for a propeller's disc, hub and blades.
///
/// Everything starts from the same frame the plain, unrotated disc is drawn in. Hubs and blades
/// are this frame plus a final piece: the hub is scaled about its centre, each blade is turned to
/// its own slot and pitched.
public final class PropellerTransforms {
    /// Rotation taking +Y onto each face, indexed by facing ordinal.
    ///
    /// Exposed as `Quaternionfc` because the instances are shared between all callers.
    private static final Quaternionfc[] ORIENTATIONS = new Quaternionfc[Direction.values().length];

    static {
        for (Direction direction : Direction.values()) {
            // Built once at class load so per-frame calls allocate nothing. Callers get the shared
            // instance and must not cast it back to a mutable quaternion.
            ORIENTATIONS[direction.ordinal()] = new Quaternionf(direction.getRotation());
        }
    }

    private PropellerTransforms() {}

    /// The shared, read-only orientation for a facing.
    public static Quaternionfc orientation(Direction facing) {
        // The ordinal lookup matches the order the static block filled the array in.
        return ORIENTATIONS[facing.ordinal()];
    }

    /// [#discFrame] without a tilt.
    public static <T extends Affine<T>> T discFrame(T transform, Direction facing, float worldSpinDegrees, float lift) {
        return discFrame(transform, facing, null, worldSpinDegrees, lift);
    }

    /// Centres the transform, applies the optional tilt, orients +Y onto the facing, lifts along
    /// the disc axis and spins about it. The tilt is composed **before** the orientation.
    public static <T extends Affine<T>> T discFrame(
        T transform,
        Direction facing,
        @Nullable Quaternionfc tilt,
        float worldSpinDegrees,
        float lift
    ) {
        // Centring first makes every later rotation pivot about the block centre. The matching
        // uncenter comes in hubFromFrame or bladeFromFrame, so a frame on its own stays centred.
        transform.center();
        if (tilt != null) {
            transform.rotate(tilt);
        }
        // The lift is applied after the orientation, so it runs along the disc axis rather than
        // world Y. The spin comes last, so it turns about that same axis at the lifted height.
        return transform
            .rotate(orientation(facing))
            .translateY(lift)
            .rotateYDegrees(PropellerHandedness.localSpinDegrees(facing, worldSpinDegrees));
    }

    /// Scales a [#discFrame] to the hub and moves back out of the block centre.
    public static <T extends Affine<T>> T hubFromFrame(T frame, float hubScale) {
        // Scaling before the uncenter shrinks the hub about the block centre, so a scale of 0.5
        // keeps it centred.
        return frame.scale(hubScale).uncenter();
    }

    /// One blade as a child of a [#discFrame]: spread to its slot around the disc axis, tilt to
    /// its pitch, scale, put it back. The spread and the tilt do not commute, so the spread comes
    /// first.
    public static <T extends Affine<T>> T bladeFromFrame(T frame, int index, int bladeCount, float pitchDegrees, float bladeScale) {
        // With bladeCount 4, index 1 gets a 90 degree slot. bladeCount must be positive and index
        // should run from 0 to bladeCount - 1.
        return frame
            .rotateYDegrees(360.0F * index / bladeCount)
            .rotateXDegrees(PropellerHandedness.localPitchDegrees(pitchDegrees))
            .scale(bladeScale)
            .uncenter();
    }

    /// One blade's disc-local model transform, as a bare matrix, built through [#bladeFromFrame].
    public static Matrix4f bladeLocal(Matrix4f dest, int index, int bladeCount, float pitchDegrees, float bladeScale) {
        // Only the blade step is applied here, so the matrix holds slot, pitch and scale but no
        // facing, tilt, spin or lift.
        MatrixTransform transform = new MatrixTransform();
        bladeFromFrame(transform, index, bladeCount, pitchDegrees, bladeScale);
        // Overwrites dest and returns it for chaining.
        return dest.set(transform.matrix());
    }

    /// The spinning hub at the default lift.
    public static <T extends Affine<T>> T hub(T transform, Direction facing, float worldSpinDegrees, float scale) {
        // 0.1875 is 3/16 of a block. The blade overload uses the same default, so hub and blades
        // sit in one plane.
        return hub(transform, facing, worldSpinDegrees, scale, PropellerType.BLADE_PLANE_OFFSET);
    }

    /// [#hub] lifted by {@code lift} along the disc axis.
    public static <T extends Affine<T>> T hub(T transform, Direction facing, float worldSpinDegrees, float scale, float lift) {
        return hub(transform, facing, null, worldSpinDegrees, scale, lift);
    }

    /// [#hub] with {@code tilt} composed before the reorient (see [#discFrame]).
    public static <T extends Affine<T>> T hub(T transform, Direction facing, @Nullable Quaternionfc tilt, float worldSpinDegrees, float scale, float lift) {
        return hubFromFrame(discFrame(transform, facing, tilt, worldSpinDegrees, lift), scale);
    }

    /// A hub-shaped part that does not spin.
    public static <T extends Affine<T>> T pod(T transform, Direction facing, @Nullable Quaternionfc tilt, float scale, float lift) {
        // A spin of zero still goes through the handedness mapping, the same as a spinning hub.
        return hubFromFrame(discFrame(transform, facing, tilt, 0.0F, lift), scale);
    }

    /// One blade at the default lift.
    public static <T extends Affine<T>> T blade(T transform, Direction facing, float worldSpinDegrees, int index, int bladeCount, float pitchDegrees, float scale) {
        return blade(transform, facing, worldSpinDegrees, index, bladeCount, pitchDegrees, scale, PropellerType.BLADE_PLANE_OFFSET);
    }

    /// [#blade] lifted by {@code lift} along the disc axis.
    public static <T extends Affine<T>> T blade(T transform, Direction facing, float worldSpinDegrees, int index, int bladeCount, float pitchDegrees, float scale, float lift) {
        return blade(transform, facing, null, worldSpinDegrees, index, bladeCount, pitchDegrees, scale, lift);
    }

    /// [#blade] with {@code tilt} composed before the reorient (see [#discFrame]).
    public static <T extends Affine<T>> T blade(
        T transform,
        Direction facing,
        @Nullable Quaternionfc tilt,
        float worldSpinDegrees,
        int index,
        int bladeCount,
        float pitchDegrees,
        float scale,
        float lift
    ) {
        return bladeFromFrame(discFrame(transform, facing, tilt, worldSpinDegrees, lift), index, bladeCount, pitchDegrees, scale);
    }

    /// The spin a counter-rotating disc draws.
    /// Even discs turn with the given spin; odd discs turn the opposite way, offset by half a
    /// blade spacing.
    public static float discSpin(int disc, int bladeCount, float worldSpinDegrees) {
        // With 4 blades, an odd disc at a spin of 30 draws -30 + 45 = 15, so its blades sit
        // between the even disc's. A negative disc leaves a remainder of -1 and is treated as odd.
        return disc % 2 == 0 ? worldSpinDegrees : -worldSpinDegrees + 180.0F / bladeCount;
    }

    /// The pitch a counter-rotating disc draws: even discs at the requested pitch, odd discs at
    /// its mirror.
    public static float discPitch(int disc, float pitchDegrees) {
        // Parity works as in discSpin, so negative discs count as odd.
        return disc % 2 == 0 ? pitchDegrees : -pitchDegrees;
    }

    /// A disc's `(spin, pitch)` pair from [#discSpin] and [#discPitch].
    public static float[] discMotion(int disc, int bladeCount, float worldSpinDegrees, float pitchDegrees) {
        // Element 0 is the spin and element 1 the pitch. A new array is made on every call.
        return new float[] { discSpin(disc, bladeCount, worldSpinDegrees), discPitch(disc, pitchDegrees) };
    }
}
