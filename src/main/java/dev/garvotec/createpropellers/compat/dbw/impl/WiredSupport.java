package dev.garvotec.createpropellers.compat.dbw.impl;

import dev.garvotec.createpropellers.compat.dbw.PropellerTelemetry;
import dev.garvotec.createpropellers.compat.dbw.TelemetryTicker;
import dev.garvotec.createpropellers.config.CPConfigs;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

import org.jetbrains.annotations.Nullable;

/**
 * The additions of the wired propeller and rudder to the base classes, shared between them.
 */
final class WiredSupport {

    private WiredSupport() {}

    /**
     * Chains the telemetry onto the base ticker.
     *
     * <p>Returns the base ticker unchanged when it is {@code null} or on the logical client.
     */
    @Nullable
    static <S extends BlockEntity> BlockEntityTicker<S> report(@Nullable BlockEntityTicker<S> base,
                                                               Level level, List<String> channels,
                                                               TelemetryTicker.Sampler sampler) {
        // A null base means the block does not tick, so there is nothing to chain; telemetry is
        // published only on the server.
        if (base == null || level.isClientSide) {
            return base;
        }
        return TelemetryTicker.chain(base, level,
                new TelemetryTicker(channels, sampler, PropellerTelemetry.publisher()),
                () -> CPConfigs.server().physics.wireHeartbeatTicks());
    }

    /**
     * Clears the cable signals of the source at {@code pos}, on the server only.
     */
    static void clear(Level level, BlockPos pos) {
        // Clearing happens only on the server, matching where telemetry is published.
        if (!level.isClientSide) {
            PropellerTelemetry.publisher().clear(level, pos);
        }
    }
}
