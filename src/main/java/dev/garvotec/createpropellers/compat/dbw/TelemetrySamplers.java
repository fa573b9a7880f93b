package dev.garvotec.createpropellers.compat.dbw;

import com.simibubi.create.infrastructure.config.AllConfigs;

import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;

/// The two samplers, one for propellers and one for rudders.
public final class TelemetrySamplers {
    private TelemetrySamplers() {
    }

    /// Reads a propeller channel as a 0-1 fraction; 0 for other sources and unknown channels.
    public static final TelemetryTicker.Sampler PROPELLER = (channel, source) -> {
        // Anything other than a propeller reads 0 on every channel.
        if (!(source instanceof CPPropellerBlockEntity entity)) {
            return 0.0;
        }

        // The channel names are compile-time constants, which lets them be case labels.
        return switch (channel) {
            case PropellerTelemetry.THRUST -> PropellerTelemetry.thrustFraction(entity.getThrust(),
                    entity.getConfigThrust(), maxRpm(), entity.getCurrentMediumEfficiency());
            case PropellerTelemetry.RPM -> PropellerTelemetry.rpmFraction(entity.rotationSpeed, maxRpm());
            case PropellerTelemetry.FAULT -> entity.isObstructed() ? 1.0 : 0.0;
            case PropellerTelemetry.SUBMERGED -> entity.isSubmerged() ? 1.0 : 0.0;
            // Only variable pitch propellers have a pitch; others read 0.
            case PropellerTelemetry.PITCH -> source instanceof VariablePitchPropellerBlockEntity variable
                    ? PropellerTelemetry.magnitude(variable.currentPitch()) : 0.0;
            // The length of the tilt vector, clamped to 1.
            case PropellerTelemetry.STEERING -> PropellerTelemetry.magnitude(entity.getSteeringTilt().length());
            default -> 0.0;
        };
    };

    /// Reads the rudder's deflection magnitude on the rudder channel; 0 otherwise.
    public static final TelemetryTicker.Sampler RUDDER = (channel, source) -> {
        // A rudder reads only its own channel; all others are 0.
        if (!(source instanceof RudderBlockEntity rudder)
                || !PropellerTelemetry.RUDDER.equals(channel)) {
            return 0.0;
        }

        return PropellerTelemetry.magnitude(rudder.getDeflection());
    };

    private static double maxRpm() {
        // Read again on every thrust and rpm sample.
        try {
            return AllConfigs.server().kinetics.maxRotationSpeed.get();
        } catch (IllegalStateException notLoaded) {
            // Server config not loaded: fall back to the default maximum.
            return PropellerTelemetry.DEFAULT_MAX_RPM;
        }
    }
}
