package dev.garvotec.createpropellers.content.control;

import dev.garvotec.createpropellers.content.PlaneAxes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Pure steering math: signal scan, thrust tilt geometry, and rotor visual orientation.
 */
public final class TiltMath {
    public static final int MAX_SIGNAL = 15;

    private static final Direction[] DIRECTIONS = Direction.values();
    /**
     * Must stay declared after DIRECTIONS, because buildFaces() reads it during static
     * initialisation.
     */
    private static final List<List<Direction>> FACES = buildFaces();

    private TiltMath() {
    }

    private static List<List<Direction>> buildFaces() {
        final List<List<Direction>> table = new ArrayList<>();
        for (final SteeringMode mode : SteeringMode.values()) {
            for (final Direction facing : DIRECTIONS) {
                final List<Direction> faces = new ArrayList<>();
                if (mode.steerable()) {
                    // Azimuth ignores the vertical faces.
                    for (final Direction face : DIRECTIONS) {
                        // Faces on the facing's own axis are excluded; they are the
                        // collectiveFaces().
                        final boolean perpendicular = face.getAxis() != facing.getAxis();
                        final boolean allowed = mode == SteeringMode.CYCLIC || face.getAxis() != Direction.Axis.Y;
                        if (perpendicular && allowed) {
                            faces.add(face);
                        }
                    }
                }
                // Appended mode-major and facing-minor, which must match the index computed in
                // steeringFaces().
                table.add(List.copyOf(faces));
            }
        }
        return List.copyOf(table);
    }

    /** Faces that contribute to the tilt in this mode: empty in {@link SteeringMode#NONE}. */
    public static List<Direction> steeringFaces(final SteeringMode mode, final Direction facing) {
        // For example, CYCLIC (ordinal 2) facing NORTH (ordinal 2) gives 2 * 6 + 2 = 14.
        return FACES.get(mode.ordinal() * DIRECTIONS.length + facing.ordinal());
    }

    /** Both faces along the facing's axis. */
    public static List<Direction> collectiveFaces(final Direction facing) {
        return List.of(facing, facing.getOpposite());
    }

    /**
     * The tilt sensed for one propeller: each steering face adds {@code signal / 15} along its
     * direction, and the sum is clamped to the unit disc.
     */
    public static Tilt target(final SteeringMode mode, final Direction facing, final int[] faceSignals) {
        final Direction.Axis uAxis = PlaneAxes.u(facing.getAxis());
        float u = 0;
        float v = 0;

        for (final Direction face : steeringFaces(mode, facing)) {
            // Clamped so out-of-range array entries weigh at most 1.
            final int signal = Math.max(0, Math.min(MAX_SIGNAL, faceSignals[face.get3DDataValue()]));
            // Signal 15 on a negative-direction face gives -1, so equal signals on opposite faces
            // cancel.
            final float weight = signal / (float) MAX_SIGNAL * face.getAxisDirection().getStep();
            if (face.getAxis() == uAxis) {
                u += weight;
            } else {
                // Every steering face not on the u axis counts toward v.
                v += weight;
            }
        }

        // For example, 15 on both the positive u and positive v faces sums to (1, 1) and clamps to
        // about (0.707, 0.707).
        return new Tilt(u, v).clampedToUnit();
    }

    /** The tilt angle in degrees for this tilt's magnitude. */
    public static double angleDegrees(final float u, final float v, final double maxAngleDegrees) {
        final double length = Math.sqrt((double) u * u + (double) v * v);
        // For example, a length of 0.5 with a 30 degree maximum gives 15 degrees.
        return Math.min(length, 1) * maxAngleDegrees;
    }

    /** The sideways sign for a given thrust: {@code sign(-thrust)}. */
    public static double sideSign(final double thrust) {
        // Zero thrust gives a signed zero, which removes the sideways part; the overload below
        // keeps the previous sign instead.
        return Math.signum(-thrust);
    }

    /** {@link #sideSign} that keeps {@code previous} when the thrust is exactly zero. */
    public static double sideSign(final double thrust, final double previous) {
        return thrust == 0 ? previous : sideSign(thrust);
    }

    /**
     * Unit world thrust direction: the facing tilted by up to {@code maxAngleDegrees} toward the
     * (u, v) direction, with the sideways part scaled by {@code sign}.
     */
    public static Vector3d thrustDirection(final Direction facing, final float u, final float v,
                                           final double maxAngleDegrees, final double sign, final Vector3d dest) {
        final double length = Math.sqrt((double) u * u + (double) v * v);
        final double alpha = Math.toRadians(maxAngleDegrees) * Math.min(length, 1);
        final double along = Math.cos(alpha);
        // Dividing by length gives the (u, v) part a magnitude of sin(alpha); the guard avoids
        // dividing by a near-zero length.
        final double aside = length > 1.0e-9 ? Math.sin(alpha) * sign / length : 0;
        final double uSideways = u * aside;
        final double vSideways = v * aside;
        final Direction.Axis uAxis = PlaneAxes.u(facing.getAxis());
        final Direction.Axis vAxis = PlaneAxes.v(facing.getAxis());

        // choose() places each sideways part on its own world axis.
        dest.set(
                facing.getStepX() * along + uAxis.choose(uSideways, 0, 0) + vAxis.choose(vSideways, 0, 0),
                facing.getStepY() * along + uAxis.choose(0, uSideways, 0) + vAxis.choose(0, vSideways, 0),
                facing.getStepZ() * along + uAxis.choose(0, 0, uSideways) + vAxis.choose(0, 0, vSideways)
        );
        // When sign is not ±1 the vector is no longer unit length, so it is normalised.
        return dest.normalize();
    }

    /** The shortest-arc rotation from the facing to the given thrust direction. */
    public static Quaternionf tiltRotation(final Quaternionf dest, final Direction facing, final Vector3dc direction) {
        return dest.rotationTo(facing.getStepX(), facing.getStepY(), facing.getStepZ(),
                (float) direction.x(), (float) direction.y(), (float) direction.z());
    }
}
