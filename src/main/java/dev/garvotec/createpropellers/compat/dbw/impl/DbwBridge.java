package dev.garvotec.createpropellers.compat.dbw.impl;

import dev.garvotec.createpropellers.compat.dbw.PropellerTelemetry;

import edn.stratodonut.drivebywire.wire.WireNetworkManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Publishes propeller telemetry to drive-by-wire.
 *
 * <p>Calls fail once: after the first failure, the cable channels of propellers are switched off
 * until the next restart, and the reason is in the log.
 */
public final class DbwBridge implements PropellerTelemetry.Publisher {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbwBridge.class);

    /**
     * Set by the first failure and never reset, so later publish and clear calls return before
     * touching drive-by-wire.
     */
    private boolean failed;

    private DbwBridge() {}

    public static void install() {
        PropellerTelemetry.install(new DbwBridge());
    }

    @Override
    public void publish(Level level, BlockPos pos, String channel, int value) {
        if (failed) return;
        try {
            // LinkageError is caught as well, so a drive-by-wire class that fails to link switches
            // the bridge off instead of reaching the caller.
            WireNetworkManager.trySetSignalAt(level, pos, channel, value);
        } catch (RuntimeException | LinkageError e) {
            fail("publish " + channel, e);
        }
    }

    @Override
    public void clear(Level level, BlockPos pos) {
        if (failed) return;
        try {
            WireNetworkManager.get(level).clearSourceSignals(level, pos);
        } catch (RuntimeException | LinkageError e) {
            fail("clear", e);
        }
    }

    private void fail(String what, Throwable cause) {
        failed = true;
        LOGGER.error("Drive-By-Wire failed to {}; the cable channels of propellers are switched off until the next restart",
                what, cause);
    }
}
