package host;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garvotec.createpropellers.compat.dbw.DbwCompat;
import dev.garvotec.createpropellers.registry.CPBlocks;

import edn.stratodonut.drivebywire.wire.MultiChannelWireSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** A load without Drive-By-Wire (a JVM of its own): plain blocks, and the log says the channels are off. */
class WithoutDriveByWireTest {
    @Test
    void theBlocksArePlainAndTheLogSaysTheChannelsAreOff() {
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Loader.load(false, false);
        } finally {
            System.setErr(err);
        }
        assertFalse(DbwCompat.isUsable());
        assertTrue(CPBlocks.all().stream().noneMatch(entry -> entry.get() instanceof MultiChannelWireSource));
        assertFalse(CPBlocks.RUDDER.get() instanceof MultiChannelWireSource);
        assertTrue(log.toString().contains("Drive-By-Wire not found: the cable channels of propellers are off"), log.toString());
    }
}
