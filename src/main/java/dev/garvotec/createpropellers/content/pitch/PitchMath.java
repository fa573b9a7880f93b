package dev.garvotec.createpropellers.content.pitch;

/**
 * Pitch helper functions.
 */
public final class PitchMath {

    public static final int MAX_SIGNAL = 15;

    private PitchMath() {}

    /**
     * Effective pitch (from -1 to +1) given a user setting (from -1 to +1) and a redstone signal (0-15).
     */
    public static float effectivePitch(float setting, int redstoneSignal) {
        // A NaN setting counts as zero pitch; anything else is clamped to [-1, 1].
        float base = Float.isNaN(setting) ? 0.0f : Math.max(-1.0f, Math.min(1.0f, setting));
        int signal = Math.max(0, Math.min(MAX_SIGNAL, redstoneSignal));
        // Redstone feathers linearly toward zero, e.g. setting 1.0 with signal 5 gives 10/15 ≈
        // 0.667, and signal 15 gives 0.
        return base * (MAX_SIGNAL - signal) / MAX_SIGNAL;
    }

    /** Setting % -> the setting in the definition described by effectivePitch. */
    public static float settingFromPercent(int percent) {
        // Clamped so the result stays within [-1, 1], e.g. 50 gives 0.5.
        return Math.max(-100, Math.min(100, percent)) / 100f;
    }
}
