/*
 * Game-test bodies that place a propeller or rotor at a fixed spot, run cables to or from it
 * through the drive-by-wire network manager, and check the result after waiting some ticks. Cable
 * inputs are checked through the steering target of the propeller's block entity. Cable outputs
 * are checked through the signal the network reports at a lamp's top face. Each test places its
 * blocks first, then runs one sequence of idles and checks that ends in success. Positions are
 * relative to the test structure and are made absolute only where the network API is called.
 */
package dev.garvotec.createpropellers.compat.dbw.impl;

import com.tterrag.registrate.util.entry.BlockEntry;

import dev.garvotec.createpropellers.compat.dbw.PropellerTelemetry;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.control.Tilt;
import dev.garvotec.createpropellers.registry.CPBlocks;

import edn.stratodonut.drivebywire.wire.MultiChannelWireSource;
import edn.stratodonut.drivebywire.wire.WireNetworkManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The bodies of the drive-by-wire integration tests.
 *
 * <p>The cables are driven the way a player would drive them, and every step of these sequences
 * waits for the signals to settle rather than inspecting them right away.
 */
public final class DbwGameTestBodies {

    /** The propeller sits here in every test, facing up. */
    private static final BlockPos CENTER = new BlockPos(3, 2, 3);
    /**
     * Two blocks east of the propeller, at (5, 2, 3). A redstone block here does not tilt the
     * rotor until a cable is connected, as the first check of the side-signal test shows.
     */
    private static final BlockPos EAST_SOURCE = CENTER.east(2);
    /**
     * Two blocks west, at (1, 2, 3), mirroring the east source so that two cables reach opposite
     * faces.
     */
    private static final BlockPos WEST_SOURCE = CENTER.west(2);
    /** A redstone lamp three blocks east of the propeller. */
    private static final BlockPos LISTENER = CENTER.east(3);
    /**
     * The face of the lamp that fault cables end on, and the face the listener signal is read
     * from.
     */
    private static final Direction LISTENER_FACE = Direction.UP;

    /**
     * Used as the channel of every cable from a redstone block, and as the current channel when a
     * block is asked for its next channel.
     */
    private static final String WORLD = "world";
    /** Long enough for a cable signal to arrive. */
    private static final int SIGNAL_TICKS = 3;
    /**
     * The wait after changing what sits in the disc, before the fault channel is read.
     */
    private static final int SCAN_TICKS = 30;
    /**
     * The wait after a cable is connected to a fault that has already settled, so the heartbeat
     * has time to reach it.
     */
    private static final int HEARTBEAT_WAIT_TICKS = 30;

    /**
     * The tolerance for comparing float tilt components, so small rounding does not fail an
     * exact-value check.
     */
    private static final float EPSILON = 1.0E-4f;

    private DbwGameTestBodies() {}

    /**
     * The default state of the given propeller block with its facing set to up, as every test
     * places it.
     */
    private static BlockState facingUp(BlockEntry<? extends CPPropellerBlock> entry) {
        return entry.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP);
    }

    /**
     * Reads the steering target of the block entity at CENTER and compares each component with (u,
     * v) within EPSILON, reporting the actual pair on failure.
     */
    private static void assertTilt(GameTestHelper helper, float u, float v, String why) {
        CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
        Tilt target = be.getSteeringTarget();
        helper.assertTrue(Math.abs(target.u() - u) < EPSILON && Math.abs(target.v() - v) < EPSILON,
                why + ": expected (" + u + ", " + v + "), got (" + target.u() + ", " + target.v() + ")");
    }

    private static void connect(GameTestHelper helper, BlockPos source, String channel,
                                BlockPos sink, Direction sinkFace) {
        // The network works in world coordinates, so both ends are converted from test-relative
        // positions; the channel and sink face are passed through unchanged.
        WireNetworkManager.ConnectionResult result = WireNetworkManager.createConnection(helper.getLevel(),
                helper.absolutePos(source), helper.absolutePos(sink), sinkFace, channel);
        helper.assertTrue(result.isSuccess(), "the cable " + channel + " should connect: " + result);
    }

    private static int listenerSignal(GameTestHelper helper) {
        // Asks the network, not the lamp, for the value arriving at the listener's top face, so
        // the check sees the cable value itself.
        return WireNetworkManager.get(helper.getLevel())
                .getSignalAt(helper.absolutePos(LISTENER), LISTENER_FACE);
    }

    private static void assertListener(GameTestHelper helper, int expected, String why) {
        int signal = listenerSignal(helper);
        helper.assertTrue(signal == expected, why + ": expected " + expected + ", got " + signal);
    }

    /**
     * The wiring itself: every propeller block offers exactly the channels of its
     * {@link PropellerTelemetry#channelsFor family}, and the rudder its own one.
     */
    public static void wiredBlocksAreSources(GameTestHelper helper) {
        // Every registered propeller block is checked, so any block whose wired variant lacks the
        // matching channel list fails here.
        for (BlockEntry<? extends CPPropellerBlock> entry : CPBlocks.all()) {
            PropellerType type = entry.get().getPropellerType();
            Block block = entry.get();
            helper.assertTrue(block instanceof MultiChannelWireSource,
                    entry.getId() + " should be a cable source");
            var channels = ((MultiChannelWireSource) block).wire$getChannels();
            // The list must match the telemetry's list for the block's type in both content and
            // order, because List equality compares element by element.
            helper.assertTrue(channels.equals(PropellerTelemetry.channelsFor(type)),
                    entry.getId() + " has the wrong channels: " + channels);
            // The cable item must start on the first channel.
            helper.assertTrue(((MultiChannelWireSource) block).wire$nextChannel(WORLD, true).equals(channels.get(0)),
                    entry.getId() + ": the cable item starts on the first channel");
        }

        // The rudder offers one channel, checked against its literal name.
        Block rudder = CPBlocks.RUDDER.get();
        helper.assertTrue(rudder instanceof MultiChannelWireSource, "the rudder should be a cable source");
        helper.assertTrue(((MultiChannelWireSource) rudder).wire$getChannels()
                        .equals(List.of("createpropellers.wire.rudder")),
                "the rudder offers the rudder channel");
        helper.succeed();
    }

    /** A redstone signal on a side comes out on the rotor on the same side. */
    public static void cableCarriesASideSignalToARotor(GameTestHelper helper) {
        // With no cable yet, the rotor's target must stay (0, 0), even though a redstone block
        // sits two blocks away.
        helper.setBlock(CENTER, facingUp(CPBlocks.HELICOPTER_ROTOR));
        helper.setBlock(EAST_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState());

        // A full signal of 15 on the east face is expected to read as u = 1, v = 0 once the cable
        // arrives.
        helper.startSequence()
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    assertTilt(helper, 0, 0, "nothing is connected yet");
                    connect(helper, EAST_SOURCE, WORLD, CENTER, Direction.EAST);
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, 1, 0, "a cable on the east face tilts the rotor east"))
                .thenSucceed();
    }

    /** Two equal signals on opposite sides cancel each other. */
    public static void oppositeCablesCancelOnARotor(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.HELICOPTER_ROTOR));
        helper.setBlock(EAST_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState());
        helper.setBlock(WEST_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    // Both cables are connected in the same step. The following idle adds two
                    // ticks over SIGNAL_TICKS so that both have arrived before the check.
                    connect(helper, EAST_SOURCE, WORLD, CENTER, Direction.EAST);
                    connect(helper, WEST_SOURCE, WORLD, CENTER, Direction.WEST);
                })
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    // Equal full signals give u = +1 from the east and u = -1 from the west, which
                    // sum to (0, 0). With the west cable removed, (1, 0) remains.
                    assertTilt(helper, 0, 0, "east and west cables cancel");
                    boolean removed = WireNetworkManager.removeConnection(helper.getLevel(),
                            helper.absolutePos(WEST_SOURCE), helper.absolutePos(CENTER), Direction.WEST, WORLD);
                    // The removal names the same ends, face and channel as the connect call above.
                    helper.assertTrue(removed, "the west cable should be removable");
                })
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> assertTilt(helper, 1, 0, "the east cable alone tilts again"))
                .thenSucceed();
    }

    /**
     * The fault channel carries 15 to a wired lamp while a block obstructs the disc, and 0 once the
     * disc is clear again.
     */
    public static void faultChannelFollowsTheObstruction(GameTestHelper helper) {
        // The stone placed later at (1, 2, 3) is at the propeller's height, two blocks west of it,
        // and the test treats that spot as inside this propeller's disc.
        helper.setBlock(CENTER, facingUp(CPBlocks.LARGE_PROPELLER));
        helper.setBlock(LISTENER, Blocks.REDSTONE_LAMP.defaultBlockState());

        // The fault cable runs from the propeller itself, on the FAULT channel, to the lamp's top
        // face.
        helper.startSequence()
                .thenExecute(() -> connect(helper, CENTER, PropellerTelemetry.FAULT, LISTENER, LISTENER_FACE))
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    assertListener(helper, 0, "a free propeller has no fault");
                    helper.setBlock(CENTER.west(2), Blocks.STONE.defaultBlockState());
                })
                .thenIdle(SCAN_TICKS)
                .thenExecute(() -> {
                    assertListener(helper, 15, "stone in the disc raises the fault");
                    helper.setBlock(CENTER.west(2), Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SCAN_TICKS)
                .thenExecute(() -> assertListener(helper, 0, "clearing the disc lowers the fault"))
                .thenSucceed();
    }

    /**
     * A cable connected after the fault has settled still learns its value from the heartbeat.
     */
    public static void aCableConnectedLaterLearnsTheValue(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.LARGE_PROPELLER));
        helper.setBlock(LISTENER, Blocks.REDSTONE_LAMP.defaultBlockState());
        // The stone is placed before any cable exists, so the fault is already 15 when the cable
        // is added. Connecting the cable therefore causes no change of value, and only a repeated
        // publish can reach the lamp.
        helper.setBlock(CENTER.west(2), Blocks.STONE.defaultBlockState());

        helper.startSequence()
                // Let the fault settle at 15 first.
                .thenIdle(SCAN_TICKS + 5)
                .thenExecute(() -> connect(helper, CENTER, PropellerTelemetry.FAULT, LISTENER, LISTENER_FACE))
                .thenIdle(HEARTBEAT_WAIT_TICKS)
                .thenExecute(() -> assertListener(helper, 15, "the heartbeat tells a new cable about a steady fault"))
                .thenSucceed();
    }

    /** Removing the propeller clears its cable. */
    public static void removingASourceClearsItsCables(GameTestHelper helper) {
        // Setting air at the center is the whole removal step; the shared body expects 0
        // SIGNAL_TICKS later.
        raiseFaultOnTheListener(helper, () -> helper.setBlock(CENTER, Blocks.AIR.defaultBlockState()),
                "removing the propeller clears its cable");
    }

    /**
     * A player starting to break the propeller clears its cable at once, before the block is gone.
     */
    public static void breakingASourceClearsItsCables(GameTestHelper helper) {
        raiseFaultOnTheListener(helper, () -> {
            // A survival-mode mock player is passed to the destroy hook.
            Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            ServerLevel level = helper.getLevel();
            BlockPos absolute = helper.absolutePos(CENTER);
            BlockState state = level.getBlockState(absolute);
            // Calls the block's hook as a player breaking it would.
            state.getBlock().playerWillDestroy(level, absolute, state, player);

            // This is checked in the same step with no idle, so the clear must happen inside
            // playerWillDestroy itself rather than on a later tick.
            assertListener(helper, 0, "a player starting to break the propeller clears its cable at once");
            // The block is then actually removed, and the shared body checks that the cable still
            // reads 0 afterwards.
            helper.setBlock(CENTER, Blocks.AIR.defaultBlockState());
        }, "the cable stays clear once the propeller is gone");
    }

    /** The shared body of the two clearing tests: raise the fault, then remove the source. */
    private static void raiseFaultOnTheListener(GameTestHelper helper, Runnable remove, String why) {
        // The same setup as the fault test: a large propeller facing up, a lamp to the east, and
        // stone two blocks west of the center.
        helper.setBlock(CENTER, facingUp(CPBlocks.LARGE_PROPELLER));
        helper.setBlock(LISTENER, Blocks.REDSTONE_LAMP.defaultBlockState());
        helper.setBlock(CENTER.west(2), Blocks.STONE.defaultBlockState());

        // The sequence connects first and waits SCAN_TICKS for the fault to reach 15. It runs the
        // removal in the same step as that check, then waits SIGNAL_TICKS and expects 0, reporting
        // the caller's message on failure.
        helper.startSequence()
                .thenExecute(() -> connect(helper, CENTER, PropellerTelemetry.FAULT, LISTENER, LISTENER_FACE))
                .thenIdle(SCAN_TICKS)
                .thenExecute(() -> {
                    assertListener(helper, 15, "the fault is raised before the source goes");
                    remove.run();
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertListener(helper, 0, why))
                .thenSucceed();
    }
}
