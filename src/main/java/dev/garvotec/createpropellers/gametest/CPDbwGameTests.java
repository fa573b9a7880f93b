package dev.garvotec.createpropellers.gametest;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.compat.dbw.DbwCompat;
import dev.garvotec.createpropellers.compat.dbw.impl.DbwGameTestBodies;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/// Game tests for the DBW compat. The bodies live in [DbwGameTestBodies]; every
/// test passes trivially when DBW is not usable.
@GameTestHolder(CreatePropellers.MOD_ID)
@PrefixGameTestTemplate(false)
public final class CPDbwGameTests {

    /// Structure template shared by every test.
    private static final String FLOOR = "floor_7x7";

    private CPDbwGameTests() {}

    /// The body runs only when `isUsable()`; otherwise the test is trivially true.
    private static boolean withoutDbw(GameTestHelper helper) {
        // Returns true only after marking the test passed, so the caller must skip the body; false
        // means DBW is usable and the caller still has to finish the test itself.
        if (DbwCompat.isUsable()) return false;
        helper.succeed();
        return true;
    }

    /// The wired blocks report themselves as cable sources.
    @GameTest(template = FLOOR)
    public static void wiredBlocksAreCableSources(GameTestHelper helper) {
        // Each test follows this pattern: the bodies class is reached only on the branch where DBW
        // is usable.
        if (!withoutDbw(helper)) DbwGameTestBodies.wiredBlocksAreSources(helper);
    }

    /// A cable carries a side signal to a rotor.
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aCableCarriesASideSignalToARotor(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.cableCarriesASideSignalToARotor(helper);
    }

    /// Two opposite cables cancel each other on a rotor.
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void oppositeCablesCancelOnARotor(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.oppositeCablesCancelOnARotor(helper);
    }

    /// The fault channel follows whether the propeller is obstructed.
    @GameTest(template = FLOOR, timeoutTicks = 160)
    public static void theFaultChannelFollowsTheObstruction(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.faultChannelFollowsTheObstruction(helper);
    }

    /// A cable connected after the value was set still receives it.
    @GameTest(template = FLOOR, timeoutTicks = 160)
    public static void aCableConnectedLaterLearnsTheValue(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.aCableConnectedLaterLearnsTheValue(helper);
    }

    /// Removing a source clears the value on its cables.
    @GameTest(template = FLOOR, timeoutTicks = 160)
    public static void removingASourceClearsItsCables(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.removingASourceClearsItsCables(helper);
    }

    /// Breaking a source clears the value on its cables.
    @GameTest(template = FLOOR, timeoutTicks = 160)
    public static void breakingASourceClearsItsCables(GameTestHelper helper) {
        if (!withoutDbw(helper)) DbwGameTestBodies.breakingASourceClearsItsCables(helper);
    }
}
