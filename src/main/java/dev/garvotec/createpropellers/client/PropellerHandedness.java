package dev.garvotec.createpropellers.client;

import net.minecraft.core.Direction;

/**
 * Converts world-axis spin and visual blade pitch into the face-local values a transform builder
 * applies.
 */
public final class PropellerHandedness {
	/** Sign applied to the visual blade pitch in face-local space. */
	private static final float NOMINAL_PITCH_SIGN = -1.0f;

	/**
	 * Static helpers only.
	 */
	private PropellerHandedness() {
	}

	/**
	 * Face-local spin in degrees: world-axis spin flipped when the facing points along the
	 * {@link Direction.AxisDirection#NEGATIVE negative} axis direction.
	 */
	public static float localSpinDegrees(Direction facing, float worldSpinDegrees) {
		// The step is +1 or −1. Example: facing DOWN turns a 30° world spin into −30°.
		return facing.getAxisDirection().getStep() * worldSpinDegrees;
	}

	/** Face-local blade pitch in degrees: visual pitch times {@link #NOMINAL_PITCH_SIGN}. */
	public static float localPitchDegrees(float visualPitchDegrees) {
		// Example: a visual pitch of 15° becomes −15° face-local.
		return NOMINAL_PITCH_SIGN * visualPitchDegrees;
	}
}
