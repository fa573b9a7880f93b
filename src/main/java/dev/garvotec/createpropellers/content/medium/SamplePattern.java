package dev.garvotec.createpropellers.content.medium;

/**
 * Fixed golden-angle spiral of (u, v) points laid out over the unit disc.
 */
public final class SamplePattern {

    public static final int COUNT = 16;

    /**
     * The golden angle, about 2.39996 rad, spreads consecutive points evenly around the disc.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));

    private static final double[] U = new double[COUNT];
    private static final double[] V = new double[COUNT];

    static {
        for (int i = 0; i < COUNT; i++) {
            // The square root keeps equal area per point; radii run from about 0.18 to 0.98, so
            // the pattern stays inside the unit disc.
            double radius = Math.sqrt((i + 0.5) / COUNT);
            double angle = i * GOLDEN_ANGLE;
            U[i] = radius * Math.cos(angle);
            V[i] = radius * Math.sin(angle);
        }
    }

    private SamplePattern() {}

    public static double u(int index) {
        return U[index];
    }

    public static double v(int index) {
        return V[index];
    }

    // Tells us if the sampled point is inside the current cell.
    public static boolean isInOwnCell(double u, double v) {
        // Half a block each way from the centre, after the pattern has been scaled by the sample
        // radius.
        return Math.abs(u) < 0.5 && Math.abs(v) < 0.5;
    }
}
