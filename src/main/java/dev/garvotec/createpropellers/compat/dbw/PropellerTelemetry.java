package dev.garvotec.createpropellers.compat.dbw;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.content.PropellerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/// The contract for cable telemetry: the channel names we publish, the way readings are
/// quantised to the 16 levels of a signal, and the [Publisher] through which they are sent.
///
/// Nothing in this class touches a propeller or needs Drive-By-Wire.
public final class PropellerTelemetry {
    private PropellerTelemetry() {
    }

    public static final String CHANNEL_PREFIX = CreatePropellers.MOD_ID + ".wire.";
    public static final String THRUST = CHANNEL_PREFIX + "thrust";
    public static final String RPM = CHANNEL_PREFIX + "rpm";
    public static final String FAULT = CHANNEL_PREFIX + "fault";
    public static final String SUBMERGED = CHANNEL_PREFIX + "submerged";
    public static final String PITCH = CHANNEL_PREFIX + "pitch";
    public static final String STEERING = CHANNEL_PREFIX + "steering";
    public static final String RUDDER = CHANNEL_PREFIX + "rudder";

    /// Every channel there is.
    public static final List<String> ALL_CHANNELS = List.of(THRUST, RPM, FAULT, SUBMERGED, PITCH, STEERING, RUDDER);

    /// The highest signal level.
    public static final int MAX_SIGNAL = 15;

    /// How far, in levels, the exact value may move from the previous level before the level changes.
    public static final double HOLD_STEPS = 0.7;

    /// The maximum rotation speed used when Create's server config is not loaded.
    public static final double DEFAULT_MAX_RPM = 256.0;

    /// Factor from rotation speed to RPM.
    public static final double ROTATION_SPEED_TO_RPM = 20.0 / 6.0;

    /// The on/off channels, sent as 0 or [#MAX_SIGNAL].
    private static final Set<String> FLAG_CHANNELS = Set.of(FAULT, SUBMERGED);

    /// The channels a rudder publishes.
    private static final List<String> RUDDER_CHANNELS = List.of(RUDDER);

    /// What a propeller of `type` publishes: thrust, rpm, fault and submerged always, pitch for
    /// pitch-controlled families and steering for steerable ones.
    public static List<String> channelsFor(PropellerType type) {
        // Six is the most a propeller publishes: four fixed channels plus pitch and steering.
        List<String> list = new ArrayList<>(6);
        list.add(THRUST);
        list.add(RPM);
        list.add(FAULT);
        list.add(SUBMERGED);
        if (type.family().pitchControlled()) {
            list.add(PITCH);
        }

        if (type.steering().steerable()) {
            list.add(STEERING);
        }

        // Returns an unmodifiable copy.
        return List.copyOf(list);
    }

    /// What a rudder publishes.
    public static List<String> rudderChannels() {
        return RUDDER_CHANNELS;
    }

    /// Whether `channel` is an on/off flag.
    public static boolean isFlag(String channel) {
        return FLAG_CHANNELS.contains(channel);
    }

    /// The channel after (or before) `current` in `channels`, wrapping around at either end;
    /// the first one if `current` is not in the list.
    public static String nextChannel(List<String> channels, String current, boolean forward) {
        int index = channels.indexOf(current);
        if (index < 0) {
            // `channels` must not be empty, since get(0) throws on an empty list.
            return channels.get(0);
        }

        // floorMod wraps backwards too. Index 0 going back in seven channels gives 6.
        return channels.get(Math.floorMod(index + (forward ? 1 : -1), channels.size()));
    }

    /// The level to send for `fraction` on `channel`: flags as 0 or 15, all others through
    /// [#quantiseAnalog(double, int)].
    public static int quantise(String channel, double fraction, int previous) {
        if (isFlag(channel)) {
            // Flags ignore `previous`: 0.5 and above send 15, anything else sends 0.
            return fraction >= 0.5 ? MAX_SIGNAL : 0;
        }

        return quantiseAnalog(fraction, previous);
    }

    /// Rounds `fraction` to a level, keeping `previous` while the exact value is within
    /// [#HOLD_STEPS] of it, so a reading near a level boundary does not flip back and forth.
    /// Zero and below (and NaN) give 0, one and above give 15.
    public static int quantiseAnalog(double fraction, int previous) {
        // Written as a negated comparison so NaN also takes this branch.
        if (!(fraction > 0)) {
            return 0;
        }

        if (fraction >= 1) {
            return MAX_SIGNAL;
        }

        // For example, 0.5 gives 7.5. With previous 7, the gap 0.5 is within 0.7, so 7 is kept.
        // With previous -1 the result rounds to 8.
        double exact = fraction * MAX_SIGNAL;
        // An out-of-range previous, such as -1 before the first send, is never held.
        if (previous >= 0 && previous <= MAX_SIGNAL && Math.abs(exact - previous) <= HOLD_STEPS) {
            return previous;
        }

        return (int) Math.round(exact);
    }

    /// Which tick within `period` the heartbeat of a source falls on, derived from its position
    /// hash so that sources do not all write on the same tick.
    public static int staggerOffset(int positionHash, int period) {
        if (period <= 1) {
            return 0;
        }

        // The mixer spreads neighbouring positions whose hashes differ little. floorMod keeps
        // negative hashes in 0 to period - 1.
        return Math.floorMod(Mth.murmurHash3Mixer(positionHash), period);
    }

    /// Thrust, scaled by the medium efficiency, against the configured thrust at maximum rpm, 0-1.
    public static double thrustFraction(double thrust, double configThrust, double maxRpm, double efficiency) {
        // Thrust is configured thrust times rotation speed, so the rating turns maxRpm into one.
        double rated = configThrust * maxRpm / ROTATION_SPEED_TO_RPM;
        // A zero, negative or NaN rating gives 0 instead of a division by it.
        if (!(rated > 0)) {
            return 0.0;
        }

        // The sign of the thrust is ignored, and a negative efficiency counts as 0. Thrust 150
        // against 2 × 256 × 6 / 20 = 153.6 at efficiency 1 gives about 0.98.
        return clamp01(Math.abs(thrust) * Math.max(0.0, efficiency) / rated);
    }

    /// Shaft speed against the configured maximum, 0-1.
    public static double rpmFraction(double rotationSpeed, double maxRpm) {
        if (!(maxRpm > 0)) {
            return 0.0;
        }

        // Rotation speed 48 gives 48 × 20 / 6 = 160 rpm, which is 0.625 of 256.
        return clamp01(Math.abs(rotationSpeed) * ROTATION_SPEED_TO_RPM / maxRpm);
    }

    /// The magnitude of a signed reading, clamped to 0-1.
    public static double magnitude(double signed) {
        return clamp01(Math.abs(signed));
    }

    private static double clamp01(double value) {
        // Checked first because Math.max and Math.min would pass NaN through.
        if (Double.isNaN(value)) {
            return 0.0;
        }

        return Math.max(0.0, Math.min(1.0, value));
    }

    // Publisher

    /// Where a quantised level goes once it is decided.
    ///  Takes no Drive-By-Wire types, so everything in this class compiles without it.
    public interface Publisher {
        /// Writes `value` under `channel` for the source block at `sourcePos`.
        void publish(Level level, BlockPos sourcePos, String channel, int value);

        /// Removes the signals of the source block at `sourcePos`.
        void clear(Level level, BlockPos sourcePos);
    }

    /**
     * isInstalled compares against this exact instance.
     */
    private static final Publisher NONE = new Publisher() {
        @Override
        public void publish(Level level, BlockPos sourcePos, String channel, int signal) {
        }

        @Override
        public void clear(Level level, BlockPos sourcePos) {
        }
    };

    private static Publisher publisher = NONE;

    /// The installed publisher; one that does nothing as long as none is installed.
    public static Publisher publisher() {
        return publisher;
    }

    /// Installs `service` as the publisher; `null` restores the one that does nothing.
    public static void install(Publisher service) {
        // Ensures publisher() never returns null.
        publisher = service == null ? NONE : service;
    }

    /// Whether a real publisher is installed.
    public static boolean isInstalled() {
        return publisher != NONE;
    }

}
