package dev.garvotec.createpropellers.content.control;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Per-propeller steering runtime: a target tilt read from redstone signals plus two
 * {@link LerpedFloat} channels that chase it linearly, client-interpolated via {@link #u(float)}/{@link #v(float)}.
 */
public final class PropellerSteering {
    private static final String TAG_U = "TiltU";
    private static final String TAG_V = "TiltV";

    /**
     * Indexed by get3DDataValue(). Only the current mode's steering faces are refreshed, and
     * target() reads only those same faces, so stale entries for other faces are never used.
     */
    private final int[] faceSignal = new int[6];
    private final LerpedFloat currentU = LerpedFloat.linear().startWithValue(0);
    private final LerpedFloat currentV = LerpedFloat.linear().startWithValue(0);

    private Tilt target = Tilt.ZERO;

    public Tilt target() {
        return target;
    }

    /** Set the commanded tilt; returns whether it actually changed. */
    public boolean setTarget(final Tilt tilt) {
        if (tilt.equals(target)) {
            return false;
        }
        target = tilt;
        return true;
    }

    /**
     * Read the redstone inputs for the given mode/facing into the target tilt.
     *
     * @return whether the target changed.
     */
    public boolean readSignals(final Level level, final BlockPos pos, final SteeringMode mode,
                               final Direction facing) {
        for (final Direction face : TiltMath.steeringFaces(mode, facing)) {
            // Reads the signal coming from the neighbour on that side.
            faceSignal[face.get3DDataValue()] = level.getSignal(pos.relative(face), face);
        }
        return setTarget(TiltMath.target(mode, facing, faceSignal));
    }

    /** Jump the chasers straight to the target. */
    public void snapToTarget() {
        // Sets the value without chasing, so the chasers hold the target on this tick.
        currentU.startWithValue(target.u());
        currentV.startWithValue(target.v());
    }

    /** Advance both chasers one tick toward the target at the given speed. */
    public void tick(final float response) {
        // The chase target must be set before tickChaser() so this tick's step moves toward the
        // new target; response is the speed passed to the LINEAR chaser.
        currentU.chase(target.u(), response, LerpedFloat.Chaser.LINEAR);
        currentU.tickChaser();
        currentV.chase(target.v(), response, LerpedFloat.Chaser.LINEAR);
        currentV.tickChaser();
    }

    public float u() {
        return currentU.getValue();
    }

    public float v() {
        return currentV.getValue();
    }

    public float u(final float partialTicks) {
        return currentU.getValue(partialTicks);
    }

    public float v(final float partialTicks) {
        return currentV.getValue(partialTicks);
    }

    /** How far the chasers have moved off centre, clamped to [0, 1]. */
    public float strength() {
        // Uses the chaser values, not the target. For example, u = 0.6 and v = 0.8 give 1.0.
        return Math.min(1.0F, (float) Math.hypot(u(), v()));
    }

    /** Persist only the target; the chaser positions are not saved. */
    public void write(final CompoundTag tag) {
        // After read(), the chasers keep their own values until they chase or are snapped to the
        // target.
        tag.putFloat(TAG_U, target.u());
        tag.putFloat(TAG_V, target.v());
    }

    public void read(final CompoundTag tag) {
        // If neither key is present the target is reset. If only one is present, the other reads
        // as 0.
        if (!tag.contains(TAG_U) && !tag.contains(TAG_V)) {
            target = Tilt.ZERO;
            return;
        }
        // Clamped again because stored values may lie outside the unit disc.
        target = new Tilt(tag.getFloat(TAG_U), tag.getFloat(TAG_V)).clampedToUnit();
    }
}
