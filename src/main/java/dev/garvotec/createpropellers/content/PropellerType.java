package dev.garvotec.createpropellers.content;

import dev.garvotec.createpropellers.content.control.SteeringMode;

import org.jetbrains.annotations.Nullable;

/**
 * A single rung of a family's size ladder. Root rungs give their values directly; larger rungs
 * derive theirs from the previous rung, scaling stress impact and thrust with swept area.
 */
public enum PropellerType {

	COPPER(
		"copper_propeller",
		PropellerFamily.COPPER,
		/* radius        */ 1f,
		/* stressImpact  */ 3d,
		/* thrust        */ 1.25f,
		/* airflow       */ 0.12f
	),

	BRASS(
		"brass_propeller",
		PropellerFamily.BRASS,
		/* radius        */ 1.25f,
		/* stressImpact  */ 5d,
		/* thrust        */ 2f,
		/* airflow       */ 0.15f
	),

	INDUSTRIAL_IRON(
		"industrial_iron_propeller",
		PropellerFamily.INDUSTRIAL_IRON,
		/* radius        */ 1.5f,
		/* stressImpact  */ 8d,
		/* thrust        */ 3f,
		/* airflow       */ 0.18f
	),

	NETHERITE(
		"netherite_propeller",
		PropellerFamily.NETHERITE,
		/* radius        */ 1.5f,
		/* stressImpact  */ 10d,
		/* thrust        */ 4.5f,
		/* airflow       */ 0.22f
	),

	MARINE(
		"marine_propeller",
		PropellerFamily.MARINE,
		/* radius        */ 1f,
		/* stressImpact  */ 6d,
		/* thrust        */ 1.5f,
		/* airflow       */ 0.1f
	),

	VARIABLE_PITCH(
		"variable_pitch_propeller",
		PropellerFamily.VARIABLE_PITCH,
		/* radius        */ 1.25f,
		/* stressImpact  */ 8d,
		/* thrust        */ 2.5f,
		/* airflow       */ 0.16f
	),

	LARGE(
		"large_propeller",
		PropellerFamily.LARGE,
		/* radius        */ 2.5f,
		/* stressImpact  */ 16d,
		/* thrust        */ 8f,
		/* airflow       */ 0.25f
	),

	/**
	 * A derived rung must be declared after the one it extends, since the constructor reads that
	 * constant's fields. Radius 3.5 against LARGE's 2.5 gives area 1.96, so stress is 16 × 1.96 =
	 * 31.36 and thrust is 8 × 1.96 = 15.68.
	 */
	LARGE_7X7(
		"large_propeller_7x7",
		LARGE,
		/* diameter      */ 7
	),

	/**
	 * The ratios chain: 9x9 is (4.5/3.5)² over 7x7, which equals (4.5/2.5)² = 3.24 over the root,
	 * up to float rounding.
	 */
	LARGE_9X9(
		"large_propeller_9x9",
		LARGE_7X7,
		/* diameter      */ 9
	),

	LARGE_11X11(
		"large_propeller_11x11",
		LARGE_9X9,
		/* diameter      */ 11
	),

	LARGE_13X13(
		"large_propeller_13x13",
		LARGE_11X11,
		/* diameter      */ 13
	),

	TAIL_ROTOR(
		"tail_rotor",
		PropellerFamily.TAIL_ROTOR,
		/* radius        */ 1f,
		/* stressImpact  */ 4d,
		/* thrust        */ 1.5f,
		/* airflow       */ 0.12f
	),

	DUCTED_FAN(
		"ducted_fan",
		PropellerFamily.DUCTED_FAN,
		/* radius        */ 1f,
		/* stressImpact  */ 5d,
		/* thrust        */ 2f,
		/* airflow       */ 0.20f
	),

	DRONE_ROTOR(
		"drone_rotor",
		PropellerFamily.DRONE_ROTOR,
		/* radius        */ 0.75f,
		/* stressImpact  */ 1.5d,
		/* thrust        */ 0.8f,
		/* airflow       */ 0.1f
	),

	HELICOPTER_ROTOR(
		"helicopter_rotor",
		PropellerFamily.HELICOPTER_ROTOR,
		/* radius        */ 2.5f,
		/* stressImpact  */ 14d,
		/* thrust        */ 7f,
		/* airflow       */ 0.22f
	),

	HELICOPTER_ROTOR_7X7(
		"helicopter_rotor_7x7",
		HELICOPTER_ROTOR,
		/* diameter      */ 7
	),

	HELICOPTER_ROTOR_9X9(
		"helicopter_rotor_9x9",
		HELICOPTER_ROTOR_7X7,
		/* diameter      */ 9
	),

	HELICOPTER_ROTOR_11X11(
		"helicopter_rotor_11x11",
		HELICOPTER_ROTOR_9X9,
		/* diameter      */ 11
	),

	HELICOPTER_ROTOR_13X13(
		"helicopter_rotor_13x13",
		HELICOPTER_ROTOR_11X11,
		/* diameter      */ 13
	),

	COAXIAL_ROTOR(
		"coaxial_rotor",
		PropellerFamily.COAXIAL_ROTOR,
		/* radius        */ 2.5f,
		/* stressImpact  */ 24d,
		/* thrust        */ 12.6f,
		/* airflow       */ 0.26f
	),

	COAXIAL_ROTOR_7X7(
		"coaxial_rotor_7x7",
		COAXIAL_ROTOR,
		/* diameter      */ 7
	),

	COAXIAL_ROTOR_9X9(
		"coaxial_rotor_9x9",
		COAXIAL_ROTOR_7X7,
		/* diameter      */ 9
	),

	COAXIAL_ROTOR_11X11(
		"coaxial_rotor_11x11",
		COAXIAL_ROTOR_9X9,
		/* diameter      */ 11
	),

	COAXIAL_ROTOR_13X13(
		"coaxial_rotor_13x13",
		COAXIAL_ROTOR_11X11,
		/* diameter      */ 13
	),

	CONTRA_ROTATING_PROPELLER(
		"contra_rotating_propeller",
		PropellerFamily.CONTRA_ROTATING_PROPELLER,
		/* radius        */ 1.5f,
		/* stressImpact  */ 14d,
		/* thrust        */ 5.6f,
		/* airflow       */ 0.22f
	),

	PUSHER_PROPELLER(
		"pusher_propeller",
		PropellerFamily.PUSHER_PROPELLER,
		/* radius        */ 1.5f,
		/* stressImpact  */ 8d,
		/* thrust        */ 3.5f,
		/* airflow       */ 0.20f
	),

	PUSHER_PROPELLER_5X5(
		"pusher_propeller_5x5",
		PUSHER_PROPELLER,
		/* diameter      */ 5
	),

	PUSHER_PROPELLER_7X7(
		"pusher_propeller_7x7",
		PUSHER_PROPELLER_5X5,
		/* diameter      */ 7
	),

	SUBMARINE_PROPELLER(
		"submarine_propeller",
		PropellerFamily.SUBMARINE_PROPELLER,
		/* radius        */ 1.5f,
		/* stressImpact  */ 9d,
		/* thrust        */ 2.5f,
		/* airflow       */ 0.12f
	),

	SUBMARINE_PROPELLER_5X5(
		"submarine_propeller_5x5",
		SUBMARINE_PROPELLER,
		/* diameter      */ 5
	),

	SUBMARINE_PROPELLER_7X7(
		"submarine_propeller_7x7",
		SUBMARINE_PROPELLER_5X5,
		/* diameter      */ 7
	);

	/** The first blade disc's distance along the shaft, in blocks. */
	public static final float BLADE_PLANE_OFFSET = 0.1875f;

	/** The largest model tip of any family, in pixels. */
	public static final int MAX_MODEL_TIP_PX = 24;

	/** The largest radius of any size, in blocks. */
	public static final float MAX_RADIUS = 6.5f;

	/** The largest radius at which azimuth steering is kept. */
	public static final float AZIMUTH_MAX_RADIUS = 1.5f;

	private final String id;
	private final PropellerFamily family;
	private final float radius;
	private final double defaultStressImpact;
	private final float defaultThrust;
	private final float defaultAirflow;
	private final float hubScale;
	/**
	 * Null only for roots built by the six-argument constructor.
	 */
	private final @Nullable PropellerType previousSize;

	PropellerType(
		final String id,
		final PropellerFamily family,
		final float radius,
		final double defaultStressImpact,
		final float defaultThrust,
		final float defaultAirflow
	) {
		this.id = id;
		this.family = family;
		this.radius = radius;
		this.defaultStressImpact = defaultStressImpact;
		this.defaultThrust = defaultThrust;
		this.defaultAirflow = defaultAirflow;
		// Throws on a non-positive radius or model tip, which fails the whole enum's
		// initialisation.
		this.hubScale = SizeMath.visualScale(radius, family.modelTipPx());
		this.previousSize = null;
	}

	/**
	 * Extends a ladder by one rung. Stress impact and thrust scale with swept area
	 * ({@link SizeMath#areaRatio}), derived from the previous rung rather than the root.
	 */
	PropellerType(final String id, final PropellerType previousSize, final int diameter) {
		// A non-positive diameter makes areaRatio throw while the enum initialises. Odd diameters
		// give half-block radii, for example 7 → 3.5.
		final float area = SizeMath.areaRatio(previousSize.radius, diameter / 2f);
		this.id = id;
		this.family = previousSize.family;
		this.radius = diameter / 2f;
		this.defaultStressImpact = previousSize.defaultStressImpact * area;
		this.defaultThrust = previousSize.defaultThrust * area;
		// Airflow does not scale with size.
		this.defaultAirflow = previousSize.defaultAirflow;
		// Kept from the root, not recomputed. LARGE_13X13 has visualScale 6.5 × 16 / 24 ≈ 4.33,
		// but its hubScale stays 2.5 × 16 / 24 ≈ 1.67, so hub and disc spacing don't grow with the
		// blades.
		this.hubScale = previousSize.hubScale;
		this.previousSize = previousSize;
	}

	public String id() {
		return id;
	}

	public PropellerFamily family() {
		return family;
	}

	public PropellerMedium medium() {
		return family.medium();
	}

	/** Sweep radius in blocks. */
	public float radius() {
		return radius;
	}

	/** The diameter this size presents, in blocks. */
	public int diameter() {
		// Math.round rounds halves up, so radius 1.25 presents as 3 and radius 0.75 as 2.
		return Math.round(radius * 2f);
	}

	/** The model's blade tip distance from the hub, in pixels. */
	public int modelTipPx() {
		return family.modelTipPx();
	}

	/** The family's blade count. */
	public int bladeCount() {
		return family.bladeCount();
	}

	/** The blades' inclination from their plane. */
	public float bladePitchDegrees() {
		return family.bladePitchDegrees();
	}

	/** How many stacked blade discs the model pre-renders. */
	public int discCount() {
		return family.discCount();
	}

	public double defaultStressImpact() {
		return defaultStressImpact;
	}

	public float defaultThrust() {
		return defaultThrust;
	}

	public float defaultAirflow() {
		return defaultAirflow;
	}

	/** The size this one extends, or null at the root. */
	public @Nullable PropellerType previousSize() {
		return previousSize;
	}

	/** The model scale that presents this size's radius at the model's own tip. */
	public float visualScale() {
		return SizeMath.visualScale(radius, family.modelTipPx());
	}

	/** The root size's visual scale, shared by every size of the ladder. */
	public float hubScale() {
		return hubScale;
	}

	/**
	 * The given disc's distance along the shaft, in blocks. Disc 0 sits at
	 * {@link #BLADE_PLANE_OFFSET}; each later disc is {@link PropellerFamily#DISC_SPACING_PX}
	 * model pixels further, scaled by {@link #hubScale}.
	 */
	public float discOffset(final int disc) {
		// disc × 5 is computed as an int before the float divide. For the coaxial rotor, disc 1 is
		// at 0.1875 + 5 / 16 × 1.667 ≈ 0.708 blocks.
		return BLADE_PLANE_OFFSET + (disc * PropellerFamily.DISC_SPACING_PX) / 16f * hubScale;
	}

	public SteeringMode steering() {
		final SteeringMode mode = family.steering();
		// Azimuth steering is dropped for sizes past AZIMUTH_MAX_RADIUS.
		return mode == SteeringMode.AZIMUTH && radius > AZIMUTH_MAX_RADIUS ? SteeringMode.NONE : mode;
	}

	/** Whether the family's model carries a pod. */
	public boolean hasPod() {
		return family.hasPod();
	}

	/** Whether the radius exceeds 1.5 blocks. */
	public boolean needsClearance() {
		// Strict, like the azimuth check: NETHERITE at 1.5 needs no clearance, LARGE at 2.5 does.
		// The threshold is a separate literal from AZIMUTH_MAX_RADIUS.
		return radius > 1.5f;
	}

}
