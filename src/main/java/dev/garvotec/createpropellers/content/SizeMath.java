package dev.garvotec.createpropellers.content;

/**
 * Size-derived quantities, pinned as pure functions.
 */
public final class SizeMath {

	/** The radius at which particles are spawned at scale 1. */
	private static final float PARTICLE_REFERENCE_RADIUS = 1.5f;

	private SizeMath() {
	}

	/**
	 * The ratio between what two sweep radii present to air — swept area scales as radius squared.
	 */
	public static float areaRatio(final float fromRadius, final float toRadius) {
		// The negated form also rejects NaN, which fromRadius <= 0 would let through.
		if (!(fromRadius > 0) || !(toRadius > 0)) {
			throw new IllegalArgumentException("radii must be positive: " + fromRadius + " -> " + toRadius);
		}
		final float ratio = toRadius / fromRadius;
		return ratio * ratio;
	}

	/** The entity transform multiplier that presents the given radius at the model's own tip. */
	public static float visualScale(final float radius, final int modelTipPx) {
		if (!(radius > 0) || modelTipPx <= 0) {
			throw new IllegalArgumentException("radius and tip must be positive: " + radius + ", " + modelTipPx);
		}
		// Radius 1.5 with a 24 px tip gives 1.0, and radius 1 with a 16 px tip also gives 1.0.
		return radius * 16f / modelTipPx;
	}

	/**
	 * Particle scale for the given radius, relative to {@link #PARTICLE_REFERENCE_RADIUS}, clamped
	 * to {@code [1, cap]}. A NaN cap counts as 1, and a non-positive or NaN radius yields 1.
	 */
	public static float particleScale(final float radius, final float cap) {
		final float limit = Math.max(1f, Float.isNaN(cap) ? 1f : cap);
		if (!(radius > 0)) {
			return 1f;
		}
		// Radius 3 gives 2 before the cap applies; a cap below 1 was already raised to 1.
		return Math.max(1f, Math.min(limit, radius / PARTICLE_REFERENCE_RADIUS));
	}

	/**
	 * The reach of a push region: the distance from the hub to the far corner of a square of half
	 * side {@code radius} at distance {@code reachEnd}, plus {@code margin}.
	 */
	public static double pushReach(final double radius, final double reachEnd, final double margin) {
		// The in-plane corner sits √2 × radius out. Radius 1 and reachEnd 3 give √11 ≈ 3.32, plus
		// margin.
		return Math.sqrt(2 * radius * radius + reachEnd * reachEnd) + margin;
	}

}
