package dev.garvotec.createpropellers.content.control;

/**
 * Steering mode of a propeller.
 *
 * <ul>
 *   <li>{@link #NONE}: never steers; all side inputs are ignored.</li>
 *   <li>{@link #AZIMUTH}: steers from perpendicular horizontal faces only.</li>
 *   <li>{@link #CYCLIC}: steers from every perpendicular face.</li>
 * </ul>
 */
public enum SteeringMode {
    /**
     * The ids are independent of the constant names. TiltMath indexes by ordinal but builds its
     * table from values(), so adding a constant needs no change there.
     */
    NONE("none"),
    AZIMUTH("azimuth"),
    CYCLIC("cyclic");

    private final String id;

    SteeringMode(final String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean steerable() {
        return this != NONE;
    }
}
