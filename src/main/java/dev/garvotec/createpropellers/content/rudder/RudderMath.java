package dev.garvotec.createpropellers.content.rudder;

/**
 * Stateless rudder formulas shared by the block entity; every input is clamped here rather than
 * trusted.
 */
public final class RudderMath {

    public static final int MAX_SIGNAL = 15;

    public static final int WASH_RANGE = 4;

    /** Clamp for the chord-relative flow speed. */
    public static final double MAX_FLOW_SPEED = 40;

    public static final double WATER_DENSITY = 1.0;

    /** Deflections smaller than this produce no force. */
    public static final double MIN_ANGLE_RADIANS = 1.0e-3;

    private RudderMath() {
    }

    /**
     * @return the digital command, {@code -15..15}; the clockwise side reads as positive
     */
    public static int steer(final int signalClockwise, final int signalCounterClockwise) {
        // Each side is clamped to 0..15 first, so the result stays in -15..15.
        return clampSignal(signalClockwise) - clampSignal(signalCounterClockwise);
    }

    /**
     * @return the analog deflection the digital command commands, {@code -1..1}
     */
    public static float target(final int steer) {
        // E.g. steer 11 gives 11/15 ≈ 0.733.
        return Math.max(-MAX_SIGNAL, Math.min(MAX_SIGNAL, steer)) / (float) MAX_SIGNAL;
    }

    /**
     * @return the blade's turn in radians, {@code -maxAngleDegrees..maxAngleDegrees}
     */
    public static double deflectionRadians(final float deflection, final double maxAngleDegrees) {
        // E.g. deflection 0.5 with a 30° maximum gives 15°, about 0.262 rad.
        return Math.toRadians(Math.max(-1.0F, Math.min(1.0F, deflection)) * maxAngleDegrees);
    }

    /**
     * @return the blade's working pitch, degrees
     */
    public static double bladeAngleDegrees(final float deflection, final double maxAngleDegrees) {
        // Pitch has the opposite sign of the deflection: 0.5 with 30° gives -15.
        return -Math.max(-1.0F, Math.min(1.0F, deflection)) * maxAngleDegrees;
    }

    public static double density(final boolean inWater, final double airEfficiency) {
        // Negative air efficiency becomes 0, which makes the physics tick skip the rudder.
        return inWater ? WATER_DENSITY : Math.max(0.0, airEfficiency);
    }

    /**
     * @return the design slipstream speed, m/s; zero while {@code thrust} is 0
     */
    public static double washSpeed(final double washScale, final double thrust) {
        // Grows with the square root of thrust: scale 2, thrust 16 gives 8; negative thrust gives
        // the same speed.
        return Math.max(0.0, washScale) * Math.sqrt(Math.abs(thrust));
    }

    /**
     * @param airflowStep airflow along the prop's spin axis, {@code -1}, {@code 0}, or {@code 1}
     * @param propellerStep outward axial step of the prop's side
     * @param chordStep axis step of the rudder's facing
     * @return the point's axial wash, m/s, positive along {@code chordStep}
     */
    public static double washFlow(final double washScale, final double thrust,
            final int airflowStep, final int propellerStep, final int chordStep) {
        // Wash counts only when the airflow points back toward the rudder, opposite the
        // propeller's outward step.
        if (airflowStep == 0 || airflowStep != -propellerStep) {
            return 0.0;
        }
        return -airflowStep * chordStep * washSpeed(washScale, thrust);
    }

    /**
     * @param velocityAlongBow local speed along the rudder's facing
     * @param washFlow axial wash from {@link #washFlow}, same units
     * @return the chord-relative speed, clamped to {@link #MAX_FLOW_SPEED}
     */
    public static double chordFlow(final double velocityAlongBow, final double washFlow) {
        // E.g. 30 + 15 is clamped to 40.
        return Math.max(-MAX_FLOW_SPEED, Math.min(MAX_FLOW_SPEED, velocityAlongBow + washFlow));
    }

    /**
     * {@code C_l * rho * f * |f| * sin(delta)}.
     *
     * @param chordFlow chord-relative flow speed, m/s, from {@link #chordFlow}
     * @return the side force on the blade
     */
    public static double lateralForce(final double liftCoefficient, final double density,
            final double chordFlow, final double deflectionRadians) {
        // f·|f| keeps the flow's sign while scaling with its square: flow -3 gives -9.
        return liftCoefficient * density * chordFlow * Math.abs(chordFlow)
                * Math.sin(deflectionRadians);
    }

    /** {@code C_d * rho * f * |f| * (1 - cos(delta))} */
    public static double dragForce(final double dragCoefficient, final double density,
            final double chordFlow, final double deflectionRadians) {
        // 1 - cos stays small at small angles: at 30° it is about 0.134, against sin 0.5 for lift.
        return dragCoefficient * density * chordFlow * Math.abs(chordFlow)
                * (1.0 - Math.cos(deflectionRadians));
    }

    private static int clampSignal(final int signal) {
        return Math.max(0, Math.min(MAX_SIGNAL, signal));
    }
}
