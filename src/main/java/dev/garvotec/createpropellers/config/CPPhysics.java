/*
 * Declares the server physics tuning values: thrust and airflow per propeller type, air and water
 * efficiency per medium, and single values for water density, blade clearance, pitch speed,
 * steering, rudders and the wire heartbeat. The constructor loops over every enum constant to
 * create the per-type and per-medium entries, then creates the single values. Every getter falls
 * back to the shipped default when the value cannot be read yet, mostly through read, which also
 * covers a missing map entry.
 */
package dev.garvotec.createpropellers.config;

import dev.garvotec.createpropellers.content.PropellerMedium;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.control.SteeringMode;

import java.util.EnumMap;
import java.util.Map;

import net.createmod.catnip.config.ConfigBase;

/**
 * Tunable coefficients for propeller thrust and airflow, one pair per {@link PropellerType},
 * plus medium efficiencies, steering and rudder tuning.
 */
public class CPPhysics extends ConfigBase {

    /**
     * These defaults feed both the declaration in the constructor and the matching getter's
     * fallback, so one edit keeps them aligned.
     */
    private static final float DEFAULT_STEERING_RESPONSE = 0.08f;
    private static final float DEFAULT_AZIMUTH_ANGLE = 35.0f;
    private static final float DEFAULT_CYCLIC_ANGLE = 12.0f;
    private static final float DEFAULT_RUDDER_ANGLE = 35.0f;
    private static final float DEFAULT_RUDDER_LIFT = 3.0f;
    private static final float DEFAULT_RUDDER_DRAG = 1.5f;
    private static final float DEFAULT_RUDDER_WASH = 0.3f;
    private static final float DEFAULT_RUDDER_AIR = 0.12f;
    /**
     * Public, unlike the other defaults, so code outside this class can refer to the same
     * heartbeat default.
     */
    public static final int DEFAULT_WIRE_HEARTBEAT_TICKS = 20;

    /**
     * Filled in the constructor with one entry per enum constant, so a lookup for any constant
     * finds a value.
     */
    private final Map<PropellerType, ConfigFloat> thrust = new EnumMap<>(PropellerType.class);
    private final Map<PropellerType, ConfigFloat> airflow = new EnumMap<>(PropellerType.class);
    private final Map<PropellerMedium, ConfigFloat> airEfficiency = new EnumMap<>(PropellerMedium.class);
    private final Map<PropellerMedium, ConfigFloat> waterEfficiency = new EnumMap<>(PropellerMedium.class);

    /** How much more thrust water gives compared to air, before efficiency multipliers. */
    public final ConfigFloat waterDensity;

    /** Whether large propellers stop when a solid block intersects their blade disc. */
    public final ConfigBool largePropellerNeedsClearance;

    /** How fast variable-pitch blades move towards their target pitch (fraction per tick). */
    public final ConfigFloat pitchChangeSpeed;
    /** How fast a signal's steering tilt chases its target (fraction of the full tilt per tick). */
    public final ConfigFloat steeringResponse;
    /** Maximum azimuth tilt of swiveling ship propellers, in degrees. */
    public final ConfigFloat azimuthMaxAngle;
    /** Maximum cyclic tilt of rotor discs, in degrees. */
    public final ConfigFloat cyclicMaxAngle;
    /** Maximum deflection angle of rudder blades, in degrees. */
    public final ConfigFloat rudderMaxAngle;
    /** Rudder yaw-force per flow speed squared, scaled by medium density and sin(angle). */
    public final ConfigFloat rudderLiftCoefficient;
    /** Rudder drag per flow speed squared, scaled by medium density and (1 - cos(angle)). */
    public final ConfigFloat rudderDragCoefficient;
    /** Rudder wash speed gained per square root of the washing propeller's thrust. */
    public final ConfigFloat rudderWashScale;
    /** Rudder air effectiveness relative to water. */
    public final ConfigFloat rudderAirEfficiency;

    /** Ticks between full-state telemetry resends on the Drive-By-Wire wire bus. */
    public final ConfigInt wireHeartbeatTicks;

    public CPPhysics() {
        for (PropellerType type : PropellerType.values()) {
            // Config keys use the type id in camel case, so an id like foo_bar yields the keys
            // fooBarThrust and fooBarAirflow.
            String name = toCamel(type.id());
            // The upper bound Float.MAX_VALUE leaves thrust and airflow effectively unbounded
            // above; only negative values are rejected.
            thrust.put(type, f(type.defaultThrust(), 0.0f, Float.MAX_VALUE,
                name + "Thrust",
                "Thrust scaling for the " + type.id() + " (Aeronautics' wooden propeller uses 1.0)"));
            airflow.put(type, f(type.defaultAirflow(), 0.0f, Float.MAX_VALUE,
                name + "Airflow",
                "Airflow scaling for the " + type.id() + " (Aeronautics' wooden propeller uses 0.1)"));
        }

        for (PropellerMedium medium : PropellerMedium.values()) {
            // Medium ids go into the key unchanged, without toCamel, followed by
            // PropellerAirEfficiency or PropellerWaterEfficiency; both multipliers are limited to
            // 0 to 10.
            airEfficiency.put(medium, f(medium.defaultAirEfficiency(), 0.0f, 10.0f,
                medium.id() + "PropellerAirEfficiency",
                "Thrust multiplier in air for propellers designed for: " + medium.id()));
            waterEfficiency.put(medium, f(medium.defaultWaterEfficiency(), 0.0f, 10.0f,
                medium.id() + "PropellerWaterEfficiency",
                "Thrust multiplier under water for propellers designed for: " + medium.id()));
        }

        // The default 4.0 is written as a literal here and again in waterDensity(), so both must
        // change together.
        waterDensity = f(4.0f, 0.0f, 1000.0f, "waterDensity",
            "How much more thrust water gives compared to air at sea level, before efficiency multipliers");

        largePropellerNeedsClearance = b(true, "largePropellerNeedsClearance",
            "If true, large propellers stop when a solid block intersects their blade disc");

        // The default 0.05 is likewise repeated as a literal in pitchChangeSpeed(); the floor of
        // 0.001 rules out a speed of zero.
        pitchChangeSpeed = f(0.05f, 0.001f, 1.0f, "pitchChangeSpeed",
            "How fast variable-pitch blades move towards their target pitch (fraction per tick)");

        // At the default 0.08 per tick a full tilt takes 1 / 0.08 = 12.5 ticks, about 0.6 seconds
        // at 20 ticks per second, the figure given in the comment text.
        steeringResponse = f(DEFAULT_STEERING_RESPONSE, 0.005f, 1.0f, "steeringResponse",
            "How fast the tilt of steerable propellers (swivelling ship propellers, helicopter"
                + " cyclic) moves towards the angle the side-face redstone signals ask for."
                + " Fraction of the full tilt per tick, 0.08 is about 0.6 seconds from"
                + " straight to full");

        azimuthMaxAngle = f(DEFAULT_AZIMUTH_ANGLE, 0.0f, 60.0f, "azimuthMaxAngle",
            "Largest swivel angle in degrees of a small ship propeller (marine, 3x3 submarine)"
                + " at full signal on a side face. The thrust leans that far; entity pushing"
                + " keeps its un-tilted box, so very large angles push entities less reliably");

        cyclicMaxAngle = f(DEFAULT_CYCLIC_ANGLE, 0.0f, 30.0f, "cyclicMaxAngle",
            "Largest tilt angle in degrees of a helicopter or coaxial rotor disc at full"
                + " signal on a side face (cyclic pitch). A tilted rotor loses no thrust but"
                + " pushes the aircraft sideways");

        rudderMaxAngle = f(DEFAULT_RUDDER_ANGLE, 0.0f, 60.0f, "rudderMaxAngle",
            "Largest deflection in degrees of a rudder blade at full signal on a side face");

        rudderLiftCoefficient = f(DEFAULT_RUDDER_LIFT, 0.0f, 1000.0f, "rudderLiftCoefficient",
            "Sideways force of a rudder = this * medium density * flow speed squared"
                + " * sin(deflection). Flow speed is the speed of the vehicle along the rudder"
                + " plus the wash of a propeller behind which the rudder sits, in blocks per second");

        rudderDragCoefficient = f(DEFAULT_RUDDER_DRAG, 0.0f, 1000.0f, "rudderDragCoefficient",
            "Drag of a deflected rudder = this * medium density * flow speed squared"
                + " * (1 - cos(deflection)), against the flow");

        rudderWashScale = f(DEFAULT_RUDDER_WASH, 0.0f, 10.0f, "rudderWashScale",
            "Flow speed in blocks per second that the active propeller within 4 blocks along"
                + " the rudder's chord adds: this * square root of the propeller's thrust."
                + " Lets a rudder steer a vehicle that has not started moving yet");

        // Limited to 0 to 1 of the rudder's effectiveness in water.
        rudderAirEfficiency = f(DEFAULT_RUDDER_AIR, 0.0f, 1.0f, "rudderAirEfficiency",
            "How well a rudder works in air compared to water (medium density 1.0 in water)."
                + " Rudders are made for boats and are weak in the air");

        // Range 1 to 1200 ticks, that is from every tick up to 60 seconds at 20 ticks per second.
        wireHeartbeatTicks = i(DEFAULT_WIRE_HEARTBEAT_TICKS, 1, 1200, "wireHeartbeatTicks",
            "Only with Drive-By-Wire installed: propellers and rudders send their telemetry"
                + " signals (thrust, rpm, fault, ...) down a cable whenever one changes, and"
                + " repeat all of them every this many ticks so a cable connected later, or"
                + " after a restart, learns the current values. Larger values save a little"
                + " server time, 20 is one second");
    }

    public double thrust(PropellerType type) {
        // Falls back to the type's own default, the same value used when declaring the entry.
        return read(thrust.get(type), type.defaultThrust());
    }

    public double airflow(PropellerType type) {
        return read(airflow.get(type), type.defaultAirflow());
    }

    public double airEfficiency(PropellerMedium medium) {
        return read(airEfficiency.get(medium), medium.defaultAirEfficiency());
    }

    public double waterEfficiency(PropellerMedium medium) {
        return read(waterEfficiency.get(medium), medium.defaultWaterEfficiency());
    }

    public double waterDensity() {
        return read(waterDensity, 4.0);
    }

    public boolean largePropellerNeedsClearance() {
        // Read directly rather than through read, which only accepts ConfigFloat; the fallback
        // true matches the declared default.
        try {
            return largePropellerNeedsClearance.get();
        } catch (IllegalStateException e) {
            return true;
        }
    }

    public float pitchChangeSpeed() {
        // read returns a double, narrowed to float here.
        return (float) read(pitchChangeSpeed, 0.05);
    }

    public float steeringResponse() {
        // The float constant widens to double when passed to read and is cast back here.
        return (float) read(steeringResponse, DEFAULT_STEERING_RESPONSE);
    }

    /** Maximum steering tilt in degrees for a block's steering mode. */
    public double steeringMaxAngle(SteeringMode mode) {
        // A switch expression over the enum must cover every constant, so adding a SteeringMode
        // will not compile until it gets a case here.
        return switch (mode) {
            // NONE reads no config value and always gives zero tilt.
            case NONE -> 0.0;
            // Each mode reads its own setting, with separate ranges: 0 to 60 degrees for azimuth
            // and 0 to 30 for cyclic.
            case AZIMUTH -> read(azimuthMaxAngle, DEFAULT_AZIMUTH_ANGLE);
            case CYCLIC -> read(cyclicMaxAngle, DEFAULT_CYCLIC_ANGLE);
        };
    }

    public double rudderMaxAngle() {
        return read(rudderMaxAngle, DEFAULT_RUDDER_ANGLE);
    }

    public double rudderLiftCoefficient() {
        return read(rudderLiftCoefficient, DEFAULT_RUDDER_LIFT);
    }

    public double rudderDragCoefficient() {
        return read(rudderDragCoefficient, DEFAULT_RUDDER_DRAG);
    }

    public double rudderWashScale() {
        return read(rudderWashScale, DEFAULT_RUDDER_WASH);
    }

    public double rudderAirEfficiency() {
        return read(rudderAirEfficiency, DEFAULT_RUDDER_AIR);
    }

    public int wireHeartbeatTicks() {
        try {
            // Math.max keeps the result at least 1 even if the stored value falls below the
            // declared range.
            return Math.max(1, wireHeartbeatTicks.get());
        } catch (IllegalStateException e) {
            return DEFAULT_WIRE_HEARTBEAT_TICKS;
        }
    }

    /** Safe read that falls back to the shipped default before the spec is loaded. */
    private static double read(ConfigFloat value, double fallback) {
        // A null value, such as a map lookup that found no entry, yields the fallback instead of a
        // NullPointerException.
        if (value == null) {
            return fallback;
        }
        try {
            // get yields a boxed number that is unboxed to double; reading before the spec has
            // loaded throws IllegalStateException, caught below.
            return value.get();
        } catch (IllegalStateException e) {
            return fallback;
        }
    }

    /**
     * Drops each underscore and upper-cases the character after it, so a_b_c becomes aBC; a run of
     * underscores acts as one, and a trailing underscore just disappears.
     */
    private static String toCamel(String id) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : id.toCharArray()) {
            if (c == '_') {
                upper = true;
                continue;
            }
            out.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        return out.toString();
    }

    @Override
    public String getName() {
        return "physics";
    }
}
