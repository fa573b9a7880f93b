/*
 * Runs every game test through GameTestServer in one call, then checks the run: Drive-By-Wire
 * usable, no failures and exactly 40 passes.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garvotec.createpropellers.compat.dbw.DbwCompat;

import host.gametest.GameTestServer;

import org.junit.jupiter.api.Test;

/** The mod's 40 game tests, Drive-By-Wire loaded, in the stand-in game-test server. */
class GameTestsTest {
    @Test
    void everyGameTestPasses() {
        GameTestServer.Result result = GameTestServer.runAll();
        assertTrue(DbwCompat.isUsable(), "Drive-By-Wire should be usable in this run");
        // The failure messages, one per line, become the assertion message, so a report names each
        // broken test.
        assertEquals(0, result.failed(), String.join("\n", result.failures()));
        assertEquals(40, result.passed());
    }
}
