package dev.garvotec.createpropellers.client.sound;

/// The range, size and replacement rules of propeller sounds, as pure functions so
/// that they can run without Minecraft around them.
public final class SoundMath {
    private SoundMath() {}

    /// The distance added to the start range at which a playing sound stops, so that
    /// standing on the edge does not start and stop the sound over and over.
    public static final float STOP_MARGIN = 8F;

    /// The largest volume factor from the propeller's size, see [#sizeFactor(float, int)].
    ///  Reached at radius 9 on a single disc.
    public static final float MAX_SIZE_FACTOR = 3F;

    /// How many times nearer than the farthest playing sound a new one has to be before it
    /// replaces it.
    private static final double REPLACE_DISTANCE_RATIO = 1.25;

    /// Whether a sound may start at `distanceSq` in a range of `range`.
    public static boolean withinStartRange(double distanceSq, double range) {
        // Compares squares to avoid a square root. Range 32 allows up to 1024.
        return distanceSq <= range * range;
    }

    /// Whether a running sound should be stopped at `distanceSq` in a range of `range`
    /// (plus [#STOP_MARGIN]).
    public static boolean beyondStopRange(double distanceSq, double range) {
        var stop = range + STOP_MARGIN;
        // Range 32 stops at 40 blocks, that is, beyond 1600 squared.
        return distanceSq > stop * stop;
    }

    /// The volume factor from the propeller's size: the square root of radius times disc count,
    /// capped at [#MAX_SIZE_FACTOR].
    public static float sizeFactor(float radius, int discCount) {
        // A negative radius counts as 0 and a disc count below 1 as 1. Radius 4 on two discs gives
        // √8 ≈ 2.83.
        var size = (float) Math.sqrt(Math.max(0F, radius) * Math.max(1, discCount));
        return Math.min(size, MAX_SIZE_FACTOR);
    }

    /// Whether a sound about to start at `candidateDistanceSq` is enough nearer than the farthest
    /// of the playing ones at `playingDistanceSq` to take its place.
    public static boolean replaces(double candidateDistanceSq, double playingDistanceSq) {
        // The ratio is squared because both arguments are squared distances (1.5625). A candidate
        // at 10 blocks replaces only one beyond 12.5 blocks.
        return candidateDistanceSq * REPLACE_DISTANCE_RATIO * REPLACE_DISTANCE_RATIO < playingDistanceSq;
    }
}
