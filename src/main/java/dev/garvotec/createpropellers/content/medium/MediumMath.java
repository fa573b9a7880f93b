package dev.garvotec.createpropellers.content.medium;

/**
 * Pure blend helpers for turning a propeller's submerged fraction into effective medium
 * density. No Minecraft deps.
 */
public final class MediumMath {

    private MediumMath() {}

    /**
     * Effective medium density given the submerged fraction, the air pressure and the water
     * density, each weighted by its efficiency and blended linearly by the submerged fraction.
     */
    public static double effectiveDensity(double airPressure, double submergedFraction, double airEfficiency, double waterEfficiency, double waterDensity) {
        // NaN or out-of-range fractions are clamped first, so the blend weights always sum to 1
        // and never go negative.
        double f = clamp01(submergedFraction);
        // Negative inputs are floored at zero, so neither medium can add negative density to the
        // blend.
        double air = Math.max(0.0, airPressure) * Math.max(0.0, airEfficiency);
        double water = Math.max(0.0, waterDensity) * Math.max(0.0, waterEfficiency);
        // Linear blend, e.g. f = 0.25, air = 1.0, water = 4.0 gives 0.75 * 1.0 + 0.25 * 4.0 =
        // 1.75.
        return (1.0 - f) * air + f * water;
    }

    /**
     * Puts the more "dominant" medium in charge: water if majority submerged, air otherwise.
     */
    public static double dominantEfficiency(double submergedFraction, double airEfficiency, double waterEfficiency) {
        return isSubmerged(submergedFraction) ? waterEfficiency : airEfficiency;
    }

    public static boolean isSubmerged(double submergedFraction) {
        // Exactly half counts as submerged; NaN compares false and so counts as air.
        return submergedFraction >= 0.5;
    }

    /**
     * Convert raw sample counts into a clamped 0-1 submerged fraction.
     */
    public static float submergedFraction(int wet, int total) {
        // A zero or negative total returns 0 (all air) instead of dividing by zero.
        if (total <= 0) {
            return 0.0f;
        }
        return (float) clamp01((double) wet / total);
    }

    static double clamp01(double v) {
        // Math.max and Math.min pass NaN through, so it has to be caught here.
        if (Double.isNaN(v)) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, v));
    }
}
