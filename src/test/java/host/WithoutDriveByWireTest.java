/*
 * Turns Drive-By-Wire off through a system property and runs all game tests with standard error
 * captured. It then checks that the compat layer reports itself unusable, that neither any
 * propeller block nor the rudder implements MultiChannelWireSource, that the log carries the
 * notice, and that all 40 tests still pass.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garvotec.createpropellers.compat.dbw.DbwCompat;
import dev.garvotec.createpropellers.registry.CPBlocks;

import edn.stratodonut.drivebywire.wire.MultiChannelWireSource;

import host.gametest.GameTestServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** A load without Drive-By-Wire (a JVM of its own): plain blocks, the log says the channels are off, the game tests pass. */
class WithoutDriveByWireTest {
    @Test
    void theBlocksArePlainTheChannelsOffAndTheGameTestsStillPass() {
        // Set before runAll, which loads the mod in this JVM with the property already in place.
        System.setProperty("host.dbw", "false");
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        final GameTestServer.Result result;
        try {
            result = GameTestServer.runAll();
        } finally {
            // Restoring stderr in finally keeps later output visible even when runAll throws.
            System.setErr(err);
        }
        assertFalse(DbwCompat.isUsable());
        assertTrue(CPBlocks.all().stream().noneMatch(entry -> entry.get() instanceof MultiChannelWireSource));
        assertFalse(CPBlocks.RUDDER.get() instanceof MultiChannelWireSource);
        assertTrue(log.toString().contains("Drive-By-Wire not found: the cable channels of propellers are off"), log.toString());
        assertEquals(0, result.failed(), String.join("\n", result.failures()));
        assertEquals(40, result.passed());
    }
}
