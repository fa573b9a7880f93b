package dev.garvotec.createpropellers.compat.dbw;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

import org.jetbrains.annotations.Nullable;

/// The server-side telemetry tick shared by propellers and rudders: samples every channel,
/// quantises it and publishes it when it changed or a heartbeat is due.
public final class TelemetryTicker {
    /// The level recorded for a channel before its first publish.
    private static final int NOT_SENT = -1;

    /// One reading, 0-1.
    @FunctionalInterface
    public interface Sampler {
        /**
         * Values outside 0 to 1, and NaN, are handled by quantise.
         */
        double fraction(String channel, BlockEntity source);
    }

    private final List<String> channels;
    private final Sampler sampler;
    private final PropellerTelemetry.Publisher publisher;

    // The last level published per channel, at the same index as in channels.
    private final int[] sent;

    /**
     * The offset needs the block position, which only tick() receives.
     */
    private boolean started;
    private int untilHeartbeat;

    public TelemetryTicker(List<String> channels, Sampler sampler, PropellerTelemetry.Publisher publisher) {
        // Copied so that indexes stay aligned with `sent` whatever the caller does with its list.
        this.channels = List.copyOf(channels);
        this.sampler = sampler;
        this.publisher = publisher;
        this.sent = new int[this.channels.size()];
        // -1 matches no level from 0 to 15, so the first tick publishes every channel.
        // quantiseAnalog never holds it as a previous level.
        Arrays.fill(sent, NOT_SENT);
    }

    /// Appends the telemetry tick to `base`, the block entity's own ticker.
    ///  Returns `base` unchanged if it is `null` or the level is client-side.
    @Nullable
    public static <T extends BlockEntity> BlockEntityTicker<T> chain(
            @Nullable BlockEntityTicker<T> base, Level level, TelemetryTicker telemetry, IntSupplier heartbeatTicks
    ) {
        // Without a base ticker, or on the client, no telemetry runs at all.
        if (base == null || level.isClientSide) {
            return base;
        }

        return (ticked, pos, state, entity) -> {
            // The base tick runs first, so samples see this tick's state.
            base.tick(ticked, pos, state, entity);
            telemetry.tick(ticked, pos, entity, heartbeatTicks.getAsInt());
        };
    }

    /// Samples every channel and publishes the levels that changed, or all of them every
    /// `heartbeatTicks` ticks; the heartbeat phase is spread by position.
    public void tick(Level level, BlockPos pos, BlockEntity source, int heartbeatTicks) {
        // Guards against a zero or negative heartbeat setting.
        int period = Math.max(1, heartbeatTicks);
        if (!started) {
            started = true;
            untilHeartbeat = PropellerTelemetry.staggerOffset(pos.hashCode(), period);
        }

        // Re-clamped in case the period shrank.
        untilHeartbeat = Math.min(untilHeartbeat, period);
        // With period 20 and offset 5, the first heartbeat comes on the sixth tick, then every 20
        // ticks after it.
        boolean heartbeat = untilHeartbeat <= 0;
        if (heartbeat) {
            untilHeartbeat = period;
        }

        untilHeartbeat--;

        for (int i = 0; i < sent.length; i++) {
            String channel = channels.get(i);
            int value = PropellerTelemetry.quantise(channel, sampler.fraction(channel, source), sent[i]);
            // On a heartbeat every channel is published, even unchanged ones.
            if (!heartbeat && value == sent[i]) {
                continue;
            }

            // Recorded before publishing; the next tick passes it to quantise as the previous
            // level.
            sent[i] = value;
            publisher.publish(level, pos, channel, value);
        }
    }
}
