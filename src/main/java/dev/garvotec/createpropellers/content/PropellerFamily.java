package dev.garvotec.createpropellers.content;

import dev.garvotec.createpropellers.content.control.SteeringMode;

/**
 * The physical identity of a propeller — its model, its fluid, its blade count and steering. Every {@link PropellerType} belongs
 * to exactly one family, and all sizes of a family share these properties.
 */
public enum PropellerFamily {

	/**
	 * The unlabeled int is modelTipPx. It must be positive, or building the matching PropellerType
	 * fails in SizeMath.visualScale during enum initialisation. No family here exceeds
	 * PropellerType.MAX_MODEL_TIP_PX (24), so a larger tip means raising that constant.
	 */
	COPPER(
		"copper_propeller",
		PropellerMedium.AIR,
		16,
		/* bladeCount      */ 2,
		/* bladePitch      */ 20f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	BRASS(
		"brass_propeller",
		PropellerMedium.AIR,
		20,
		/* bladeCount      */ 3,
		/* bladePitch      */ 20f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	INDUSTRIAL_IRON(
		"industrial_iron_propeller",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 4,
		/* bladePitch      */ 20f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	NETHERITE(
		"netherite_propeller",
		PropellerMedium.UNIVERSAL,
		24,
		/* bladeCount      */ 5,
		/* bladePitch      */ 22f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	/**
	 * AZIMUTH survives only on sizes up to PropellerType.AZIMUTH_MAX_RADIUS (1.5); this root's
	 * radius is 1, so it keeps it.
	 */
	MARINE(
		"marine_propeller",
		PropellerMedium.WATER,
		16,
		/* bladeCount      */ 4,
		/* bladePitch      */ 30f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.AZIMUTH,
		/* hasPod          */ true
	),

	VARIABLE_PITCH(
		"variable_pitch_propeller",
		PropellerMedium.UNIVERSAL,
		20,
		/* bladeCount      */ 3,
		/* bladePitch      */ 30f,
		/* pitchControlled */ true,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	LARGE(
		"large_propeller",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 3,
		/* bladePitch      */ 15f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	TAIL_ROTOR(
		"tail_rotor",
		PropellerMedium.AIR,
		16,
		/* bladeCount      */ 4,
		/* bladePitch      */ 20f,
		/* pitchControlled */ true,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	DUCTED_FAN(
		"ducted_fan",
		PropellerMedium.AIR,
		16,
		/* bladeCount      */ 9,
		/* bladePitch      */ 25f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	DRONE_ROTOR(
		"drone_rotor",
		PropellerMedium.AIR,
		12,
		/* bladeCount      */ 2,
		/* bladePitch      */ 18f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	HELICOPTER_ROTOR(
		"helicopter_rotor",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 4,
		/* bladePitch      */ 12f,
		/* pitchControlled */ true,
		/* discCount       */ 1,
		SteeringMode.CYCLIC,
		/* hasPod          */ true
	),

	// Two blade discs stacked on one hub.
	COAXIAL_ROTOR(
		"coaxial_rotor",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 4,
		/* bladePitch      */ 12f,
		/* pitchControlled */ true,
		/* discCount       */ 2,
		SteeringMode.CYCLIC,
		/* hasPod          */ true
	),

	/**
	 * Also two discs: disc 1 sits DISC_SPACING_PX model pixels past disc 0, scaled by the ladder's
	 * hub scale.
	 */
	CONTRA_ROTATING_PROPELLER(
		"contra_rotating_propeller",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 4,
		/* bladePitch      */ 24f,
		/* pitchControlled */ false,
		/* discCount       */ 2,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	PUSHER_PROPELLER(
		"pusher_propeller",
		PropellerMedium.AIR,
		24,
		/* bladeCount      */ 6,
		/* bladePitch      */ 24f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.NONE,
		/* hasPod          */ false
	),

	/**
	 * AZIMUTH is kept by this root, whose radius is exactly 1.5, but becomes NONE on its 5x5 and
	 * 7x7 sizes.
	 */
	SUBMARINE_PROPELLER(
		"submarine_propeller",
		PropellerMedium.WATER,
		24,
		/* bladeCount      */ 7,
		/* bladePitch      */ 28f,
		/* pitchControlled */ false,
		/* discCount       */ 1,
		SteeringMode.AZIMUTH,
		/* hasPod          */ false
	);

	/** Spacing between stacked discs, in model pixels. */
	public static final int DISC_SPACING_PX = 5;

	private final String modelId;
	private final PropellerMedium medium;
	private final int modelTipPx;
	private final int bladeCount;
	private final float bladePitchDegrees;
	private final boolean pitchControlled;
	private final int discCount;
	private final SteeringMode steering;
	private final boolean hasPod;

	/**
	 * The three int arguments (tip, blade count, disc count) can be swapped without a compile
	 * error, so the order must match the labels in each constant.
	 */
	PropellerFamily(
		final String modelId,
		final PropellerMedium medium,
		final int modelTipPx,
		final int bladeCount,
		final float bladePitchDegrees,
		final boolean pitchControlled,
		final int discCount,
		final SteeringMode steering,
		final boolean hasPod
	) {
		this.modelId = modelId;
		this.medium = medium;
		this.modelTipPx = modelTipPx;
		this.bladeCount = bladeCount;
		this.bladePitchDegrees = bladePitchDegrees;
		this.pitchControlled = pitchControlled;
		this.discCount = discCount;
		this.steering = steering;
		this.hasPod = hasPod;
	}

	/** The model name, without namespace. */
	public String modelId() {
		return modelId;
	}

	public PropellerMedium medium() {
		return medium;
	}

	/** The model's blade tip distance from the hub, in pixels. Every size's visual scale divides this out. */
	public int modelTipPx() {
		return modelTipPx;
	}

	/** The number of blades on each disc. */
	public int bladeCount() {
		return bladeCount;
	}

	/** The blades' inclination to their plane. */
	public float bladePitchDegrees() {
		return bladePitchDegrees;
	}

	public boolean pitchControlled() {
		return pitchControlled;
	}

	/** How many stacked blade discs the model pre-renders. */
	public int discCount() {
		return discCount;
	}

	public SteeringMode steering() {
		return steering;
	}

	/** Whether the model carries a pod. */
	public boolean hasPod() {
		return hasPod;
	}

}
