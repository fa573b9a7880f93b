package dev.garvotec.createpropellers.content.control;

/**
 * A steering tilt in the propeller's local frame: {@code u}/{@code v} are thrust tilts toward
 * {@code PlaneAxes}' u/v axes.
 */
public record Tilt(float u, float v) {
    public static final Tilt ZERO = new Tilt(0, 0);

    public float length() {
        // Computed in double before narrowing to float.
        return (float) Math.sqrt((double) u * u + (double) v * v);
    }

    /** This tilt clamped onto the unit disc (a no-op when already inside). */
    public Tilt clampedToUnit() {
        final float length = length();
        // Returns this same instance when inside the disc; because length > 1 otherwise, the
        // division below never divides by zero.
        if (length <= 1) {
            return this;
        }
        // For example, (3, 4) becomes (0.6, 0.8).
        return new Tilt(u / length, v / length);
    }
}
