/*
 * Lists the media a propeller family can work in, each pairing a string id with default efficiency
 * factors for air and for water.
 */
package dev.garvotec.createpropellers.content;

public enum PropellerMedium {
	AIR("air", 1f, 0.1f),
	/**
	 * The air default is zero here, while AIR still keeps a small 0.1 water default.
	 */
	WATER("water", 0f, 1f),
	UNIVERSAL("universal", 0.85f, 0.6f);

	private final String id;
	private final float defaultAirEfficiency;
	private final float defaultWaterEfficiency;

	PropellerMedium(
		final String id,
		final float defaultAirEfficiency,
		final float defaultWaterEfficiency
	) {
		this.id = id;
		this.defaultAirEfficiency = defaultAirEfficiency;
		this.defaultWaterEfficiency = defaultWaterEfficiency;
	}

	public String id() {
		return id;
	}

	public float defaultAirEfficiency() {
		return defaultAirEfficiency;
	}

	public float defaultWaterEfficiency() {
		return defaultWaterEfficiency;
	}

}
