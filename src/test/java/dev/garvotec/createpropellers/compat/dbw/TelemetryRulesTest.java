package dev.garvotec.createpropellers.compat.dbw;

import static dev.garvotec.createpropellers.compat.dbw.PropellerTelemetry.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garvotec.createpropellers.content.PropellerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The rules the cable telemetry rests on; none needs the mod loaded. */
class TelemetryRulesTest {
    private static final ClassLoader LOADER = TelemetryRulesTest.class.getClassLoader();

    @Test
    void analogLevelsRoundAndHoldNearABoundary() {
        // These asserts imply a full scale of 15: 0.5 gives 7.5, which rounds to 8 when the
        // previous level is -1. With a previous 7, the same 0.5 holds 7. At 0.6, which gives 9,
        // the level moves.
        assertEquals(8, quantiseAnalog(0.5, -1), "7.5 rounds up when nothing was sent");
        assertEquals(7, quantiseAnalog(0.5, 7), "within the hold the previous level stays");
        assertEquals(9, quantiseAnalog(0.6, 7), "past the hold the level moves");
        assertEquals(0, quantiseAnalog(Double.NaN, 5));
        assertEquals(0, quantiseAnalog(-0.2, 5));
        // NaN and negative fractions read 0. A fraction above 1, such as 1.3, is clamped to
        // MAX_SIGNAL.
        assertEquals(MAX_SIGNAL, quantiseAnalog(1.3, 2));
    }

    @Test
    void fullThrustAtTheMaximumRpmReadsFull() {
        // Thrust is the configured thrust times the rotation speed, and the maximum rpm is
        // DEFAULT_MAX_RPM / ROTATION_SPEED_TO_RPM of rotation speed.
        final double configThrust = 2;
        // Dividing the rpm limit by the conversion gives the rotation speed at that limit.
        // Multiplying by the configured thrust of 2 gives the largest thrust.
        final double fullThrust = configThrust * DEFAULT_MAX_RPM / ROTATION_SPEED_TO_RPM;
        assertEquals(1, thrustFraction(fullThrust, configThrust, DEFAULT_MAX_RPM, 1), 1e-9);
        // The thrust is negated here, and the fourth argument changes from 1 to 0.5. The result
        // halves to 0.5.
        assertEquals(0.5, thrustFraction(-fullThrust, configThrust, DEFAULT_MAX_RPM, 0.5), 1e-9, "the sign is ignored");
        assertEquals(1, rpmFraction(DEFAULT_MAX_RPM / ROTATION_SPEED_TO_RPM, DEFAULT_MAX_RPM), 1e-9);
    }

    @Test
    void flagsAreOffOrFull() {
        assertEquals(MAX_SIGNAL, quantise(FAULT, 0.5, 0));
        // A FAULT of 0.5 reads full and a SUBMERGED of 0.49 reads 0, whatever level was sent
        // before.
        assertEquals(0, quantise(SUBMERGED, 0.49, MAX_SIGNAL));
    }

    @Test
    void channelsComeInAFixedOrderAndTheCableCyclesThem() {
        assertEquals(List.of(THRUST, RPM, FAULT, SUBMERGED), channelsFor(PropellerType.COPPER));
        assertEquals(List.of(THRUST, RPM, FAULT, SUBMERGED, STEERING), channelsFor(PropellerType.MARINE));
        List<String> rotor = channelsFor(PropellerType.HELICOPTER_ROTOR);
        assertEquals(List.of(THRUST, RPM, FAULT, SUBMERGED, PITCH, STEERING), rotor);
        // "world" is not in the list, so the next channel is the first one.
        assertEquals(THRUST, nextChannel(rotor, "world", true), "an unknown channel starts at the first");
        assertEquals(THRUST, nextChannel(rotor, STEERING, true), "forward wraps to the first");
        assertEquals(STEERING, nextChannel(rotor, THRUST, false), "backward wraps to the last");
    }

    @Test
    void changesGoOutAtOnceAndEveryValueOnTheStaggeredHeartbeat() {
        final int period = 4;
        final BlockPos pos = new BlockPos(5, 64, -9);
        // Derived from the position's hash. A period of 1 always gives 0, as the next assert
        // checks.
        final int offset = staggerOffset(pos.hashCode(), period);
        assertTrue(offset >= 0 && offset < period);
        assertEquals(0, staggerOffset(pos.hashCode(), 1));

        final double[] thrust = {0.5};
        final List<String> sent = new ArrayList<>();
        // The sampler gives the THRUST value from the array, which the loop can change, and 1.0
        // for every other channel. The publisher records each send as "channel=value".
        final TelemetryTicker ticker = new TelemetryTicker(List.of(THRUST, FAULT),
                (channel, source) -> channel.equals(THRUST) ? thrust[0] : 1.0, new Publisher() {
                    @Override
                    public void publish(Level level, BlockPos sourcePos, String channel, int value) {
                        sent.add(channel + "=" + value);
                    }

                    @Override
                    public void clear(Level level, BlockPos sourcePos) {
                    }
                });
        // The tick after a heartbeat is never one, so the change there must go out on its own.
        final int changeTick = offset + 1;
        final List<Integer> heartbeats = new ArrayList<>();
        // Worked example with offset 2 and period 4. Tick 0 sends both channels, as 8 and 15. At
        // tick 3, 0.9 × 15 = 13.5 sends THRUST=14 alone. Ticks 2, 6 and 10 send both as
        // heartbeats. Any other tick with a send fails the test.
        for (int tick = 0; tick < 12; tick++) {
            if (tick == changeTick) thrust[0] = 0.9;
            sent.clear();
            // The level and state are null, so the ticker under test must not need them on this
            // path.
            ticker.tick(null, pos, null, period);
            if (tick == 0) assertEquals(List.of(THRUST + "=8", FAULT + "=15"), sent, "the first tick sends all");
            else if (tick == changeTick) assertEquals(List.of(THRUST + "=14"), sent, "a change goes out at once");
            else if (sent.size() == 2) heartbeats.add(tick);
            else if (!sent.isEmpty()) throw new AssertionError("an unchanged value was sent off the heartbeat");
        }
        final List<Integer> expected = new ArrayList<>();
        // The heartbeat ticks are offset plus whole periods. Tick 0 is skipped because the first
        // tick already sends everything.
        for (int tick = offset; tick < 12; tick += period) {
            if (tick > 0) expected.add(tick);
        }
        assertEquals(expected, heartbeats);
    }

    @Test
    void theProbeAcceptsTheApiAndNamesWhatIsMissingOrChanged() {
        assertEquals(Optional.empty(), DbwProbe.problem(LOADER));
        // A missing class is reported by its name.
        assertEquals(Optional.of("no.Manager is not on the class path"), DbwProbe.problem(LOADER, "no.Manager", DbwProbe.SOURCE));
        assertEquals(Optional.of(ChangedManager.class.getName() + ".trySetSignalAt returns int, expected void"),
                DbwProbe.problem(LOADER, ChangedManager.class.getName(), DbwProbe.SOURCE));
        // WiderSource keeps both wire$ methods that the blocks implement and adds wire$extra,
        // which the probe reports as not implemented.
        assertTrue(DbwProbe.problem(LOADER, DbwProbe.MANAGER, WiderSource.class.getName()).orElseThrow()
                .endsWith("has abstract methods we do not implement: [wire$extra]"));
    }

    /** A manager whose trySetSignalAt changed its return type. */
    static final class ChangedManager {
        /**
         * Present so that the return type of trySetSignalAt is the only thing that differs from
         * what the probe expects.
         */
        public static ChangedManager get(Level level) {
            return new ChangedManager();
        }

        public static int trySetSignalAt(Level level, BlockPos pos, String channel, int value) {
            return value;
        }
    }

    /** A source interface that gained an abstract method. */
    interface WiderSource {
        List<String> wire$getChannels();

        String wire$nextChannel(String current, boolean forward);

        void wire$extra();
    }
}
