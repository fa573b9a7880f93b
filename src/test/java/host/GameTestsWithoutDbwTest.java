package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.garvotec.createpropellers.compat.dbw.DbwCompat;

import host.gametest.GameTestServer;

import org.junit.jupiter.api.Test;

/** Without Drive-By-Wire: the cable channels are off and the other game tests still pass. */
class GameTestsWithoutDbwTest {
    @Test
    void theGameTestsPassWithoutDriveByWire() {
        System.setProperty("host.dbw", "false");
        GameTestServer.Result result = GameTestServer.runAll();
        assertFalse(DbwCompat.isUsable());
        assertEquals(0, result.failed(), String.join("\n", result.failures()));
        assertEquals(40, result.passed());
    }
}
