/*
 * Runs NeoForge game tests on how propellers and rudders answer redstone on their faces, and on
 * how rudders are placed, wrenched, shaped and crafted. Most tests put one block at CENTER, set or
 * clear redstone blocks beside it, then step through a GameTestHelper sequence of idles and checks
 * that read the steering target, pitch, thrust direction or rudder deflection from the block
 * entity. Each step looks the block entity up again instead of holding one across steps. The
 * placement and wrench tests drive item use through a mock creative player and a hand-built
 * UseOnContext, and the hitbox and recipe tests only query the level and need no ticks.
 */
package dev.garvotec.createpropellers.gametest;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.control.SteeringMode;
import dev.garvotec.createpropellers.content.control.Tilt;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderShapes;
import dev.garvotec.createpropellers.registry.CPBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import org.joml.Vector3dc;

/**
 * Game tests for steering and variable pitch.
 *
 * <p>Everything is placed around {@code CENTER} in the {@code floor_7x7}
 * template: the signals, the tilt, the thrust direction and the rudder state.
 */
@GameTestHolder(CreatePropellers.MOD_ID)
@PrefixGameTestTemplate(false)
public final class CPControlGameTests {

    /**
     * Structure template shared by every test; with PrefixGameTestTemplate(false) this name is
     * used as written, without the class name in front.
     */
    private static final String FLOOR = "floor_7x7";
    /**
     * Position relative to the test structure; the helper methods take relative positions, and
     * absolutePos is only called where a raw level API needs world coordinates.
     */
    private static final BlockPos CENTER = new BlockPos(3, 2, 3);
    /**
     * Ticks to wait after a neighbour changes before reading the result. Setups that place the
     * block and its signals together wait SIGNAL_TICKS + 2 instead.
     */
    private static final int SIGNAL_TICKS = 3;
    /**
     * Tolerance for float checks on tilt and deflection, so 0.99995 still counts as 1.
     */
    private static final float EPSILON = 1e-4f;

    /**
     * Holder of static test methods only, so it is never instantiated.
     */
    private CPControlGameTests() {
    }

    /**
     * Sets FACING on the block's default state; a block without that property would make setValue
     * throw, failing the test.
     */
    private static BlockState facing(BlockEntry<? extends CPPropellerBlock> block, Direction direction) {
        return block.getDefaultState().setValue(BlockStateProperties.FACING, direction);
    }

    /**
     * Checks the steering target, not the current tilt, so the result does not depend on how
     * quickly the tilt moves towards it; the force test waits on getSteeringTilt separately. Both
     * components must be within EPSILON, and the message reports expected and actual pairs.
     */
    private static void assertTilt(GameTestHelper helper, CPPropellerBlockEntity propeller, float u, float v, String message) {
        Tilt tilt = propeller.getSteeringTarget();
        helper.assertTrue(Math.abs(tilt.u() - u) < EPSILON && Math.abs(tilt.v() - v) < EPSILON,
                message + ": expected (" + u + ", " + v + "), got (" + tilt.u() + ", " + tilt.v() + ")");
    }

    /**
     * The redstone a cyclic rotor reads on a side face tilts it towards that
     * face, and only while the signal is there.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aSideSignalTiltsARotorTowardsThatFace(GameTestHelper helper) {
        // Facing up, the four horizontal neighbours are the side faces read for steering.
        helper.setBlock(CENTER, facing(CPBlocks.HELICOPTER_ROTOR, Direction.UP));

        // Each thenIdle waits the given ticks and each thenExecute runs once in order; any failed
        // assertion ends the test as failed.
        helper.startSequence()
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    // The expected tilts below assume cyclic steering, so the mode is checked
                    // first.
                    helper.assertTrue(propeller.getPropellerType().steering() == SteeringMode.CYCLIC,
                            "rotors steer cyclically");
                    assertTilt(helper, propeller, 0, 0, "no signal, no tilt");

                    // A redstone block gives the east face a full signal of 15, expected as u = 1,
                    // so u follows the X axis.
                    helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    assertTilt(helper, propeller, 1, 0, "a full signal on the east face");

                    // East is cleared before south is powered, so only one face is lit; leaving
                    // both would give (1, 1) instead of (0, 1).
                    helper.setBlock(CENTER.east(), Blocks.AIR.defaultBlockState());
                    helper.setBlock(CENTER.south(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    // South is +Z, so a full signal there shows up as v = 1.
                    assertTilt(helper, propeller, 0, 1, "a full signal on the south face");

                    helper.setBlock(CENTER.south(), Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                        0, 0, "the tilt returns when the signal goes"))
                .thenSucceed();
    }

    /**
     * Two signals on opposite faces cancel each other out.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void oppositeSideSignalsCancelOnARotor(GameTestHelper helper) {
        // Placed before the first tick, so the rotor never sees a single powered face here.
        helper.setBlock(CENTER, facing(CPBlocks.HELICOPTER_ROTOR, Direction.UP));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // With equal full signals on east (+X) and west (-X), the two pulls sum to a u of 0.
        helper.setBlock(CENTER.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                            0, 0, "east and west cancel");
                    // Removing only west proves the zero above was cancellation and not a lost
                    // signal.
                    helper.setBlock(CENTER.west(), Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                        1, 0, "east alone tilts again"))
                .thenSucceed();
    }

    /**
     * On a variable pitch rotor a side signal steers and must not feather;
     * turning the blades down is the shaft face's job.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void rotorSideSignalsTiltButDoNotFeather(GameTestHelper helper) {
        helper.setBlock(CENTER, facing(CPBlocks.HELICOPTER_ROTOR, Direction.UP));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    // This cast requires the helicopter rotor's block entity to be a variable
                    // pitch one; otherwise a ClassCastException fails the test.
                    VariablePitchPropellerBlockEntity rotor =
                            (VariablePitchPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    assertTilt(helper, rotor, 1, 0, "a side signal tilts");
                    // getRedstoneSignal is the feathering input; it stays 0 because only a side
                    // face is powered.
                    helper.assertTrue(rotor.getRedstoneSignal() == 0,
                            "a side signal must not feather: " + rotor.getRedstoneSignal());
                    // An exact float comparison: with no feathering signal the target pitch must
                    // be exactly 1.
                    helper.assertTrue(rotor.targetPitch() == 1f, "the collective stays at the panel value");

                    // Facing up, the shaft enters from below, so this block sits on the shaft
                    // face, which feathers the rotor instead of steering it.
                    helper.setBlock(CENTER.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    VariablePitchPropellerBlockEntity rotor =
                            (VariablePitchPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    // The below face now reads a full 15, which drops the target pitch to exactly
                    // 0.
                    helper.assertTrue(rotor.getRedstoneSignal() == 15,
                            "a signal on the shaft side feathers: " + rotor.getRedstoneSignal());
                    helper.assertTrue(rotor.targetPitch() == 0f, "feathered blades have no pitch");
                    // East is still powered, so the tilt target must still be (1, 0) while the
                    // rotor is feathered.
                    assertTilt(helper, rotor, 1, 0, "the tilt is not affected by the collective");
                })
                .thenSucceed();
    }

    /**
     * A small ship propeller swivels about its shaft, so only its horizontal
     * side faces steer: a signal above it is not one.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aSmallShipPropellerOnlyReadsHorizontalSideFaces(GameTestHelper helper) {
        // Facing north, the shaft runs along Z, so the sides are east, west, up and down, yet only
        // east and west count under azimuth steering.
        helper.setBlock(CENTER, facing(CPBlocks.MARINE_PROPELLER, Direction.NORTH));
        helper.setBlock(CENTER.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    helper.assertTrue(propeller.getPropellerType().steering() == SteeringMode.AZIMUTH,
                            "marine propellers swivel");
                    // The block above lies on a vertical side face, which this steering mode
                    // ignores.
                    assertTilt(helper, propeller, 0, 0, "a signal above a north facing propeller is not a steering face");

                    // East is a horizontal face perpendicular to a north shaft, so it should now
                    // give u = 1.
                    helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                        1, 0, "a signal on the east face"))
                .thenSucceed();
    }

    /**
     * A ship propeller facing straight up steers with all four horizontal side
     * faces: a signal on the north face tilts it towards -Z, on the west face
     * towards -X.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aVerticalShipPropellerSteersInAllFourHorizontalDirections(GameTestHelper helper) {
        // Facing up, all four horizontal neighbours are side faces, unlike the north-facing case
        // above.
        helper.setBlock(CENTER, facing(CPBlocks.SUBMARINE_PROPELLER, Direction.UP));
        helper.setBlock(CENTER.north(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    // North is -Z, so the tilt target is v = -1 with u = 0.
                    assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                            0, -1, "north is -Z");

                    helper.setBlock(CENTER.north(), Blocks.AIR.defaultBlockState());
                    // North is cleared first so the next check sees west alone, u = -1.
                    helper.setBlock(CENTER.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                        -1, 0, "west is -X"))
                .thenSucceed();
    }

    /**
     * The 5x5 ship propellers do not swivel: a signal on the side does
     * nothing, and the thrust keeps following the facing exactly.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void bigShipPropellersCannotSwivel(GameTestHelper helper) {
        helper.setBlock(CENTER, facing(CPBlocks.SUBMARINE_PROPELLER_5X5, Direction.UP));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    // Confirms the block entity at CENTER belongs to the 5x5 type before reading
                    // its steering mode.
                    helper.assertTrue(propeller.getPropellerType() == PropellerType.SUBMARINE_PROPELLER_5X5,
                            "wrong block entity");
                    helper.assertTrue(propeller.getPropellerType().steering() == SteeringMode.NONE,
                            "5x5 is too big to swivel");
                    assertTilt(helper, propeller, 0, 0, "a big propeller ignores side signals");

                    Vector3dc direction = propeller.getThrustDirection();
                    // Exact comparison with (0, 1, 0): with no steering, the thrust direction must
                    // equal the up facing.
                    helper.assertTrue(direction.x() == 0 && direction.y() == 1 && direction.z() == 0,
                            "the thrust keeps following the facing, got " + direction);
                })
                .thenSucceed();
    }

    /**
     * The steering faces follow the facing, so a reoriented propeller reads
     * its new side faces.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aWrenchedPropellerReadsItsNewSteeringFaces(GameTestHelper helper) {
        // Starts facing up, with east as one of its side faces.
        helper.setBlock(CENTER, facing(CPBlocks.MARINE_PROPELLER, Direction.UP));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    // Facing up, a signal on the east face steers it ...
                    assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                            1, 0, "east steers a propeller facing up");

                    // ... and facing east, that same signal is on its front face.
                    helper.setBlock(CENTER, facing(CPBlocks.MARINE_PROPELLER, Direction.EAST));
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> assertTilt(helper, (CPPropellerBlockEntity) helper.getBlockEntity(CENTER),
                        0, 0, "the new facing has other steering faces"))
                .thenSucceed();
    }

    /**
     * A spinning, tilted propeller pushes towards its powered face while still
     * pushing mostly along its shaft.
     */
    @GameTest(template = FLOOR, timeoutTicks = 300)
    public static void theTiltedForcePushesTowardsThePoweredFace(GameTestHelper helper) {
        // A creative motor below, facing up, drives the propeller's shaft so it spins and produces
        // thrust.
        helper.setBlock(CENTER.below(),
                AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        helper.setBlock(CENTER, facing(CPBlocks.MARINE_PROPELLER, Direction.UP));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        // thenWaitUntil reruns this check every tick until it passes, or fails the test once the
        // 300-tick timeout runs out.
        helper.startSequence()
                .thenWaitUntil(() -> {
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    // A thrust magnitude above 1 is taken as proof the rotor is spinning, whatever
                    // its sign.
                    helper.assertTrue(Math.abs(propeller.getThrust()) > 1,
                            "the propeller is not spinning yet");
                    // Waits until the actual tilt, not just its target, is close to full length.
                    helper.assertTrue(propeller.getSteeringTilt().length() > 0.99f,
                            "the tilt has not reached its target yet");

                    // The force is -thrust times the direction, so its X
                    // component must point east.
                    double forceTowardsEast = propeller.getThrustDirection().x() * -propeller.getThrust();
                    // Example: thrust -5 and direction x 0.2 give a force of 1.0 towards +X, which
                    // passes; a force pointing west would be negative.
                    helper.assertTrue(forceTowardsEast > 0,
                            "the force must push towards the powered east face, thrust "
                                    + propeller.getThrust() + ", direction " + propeller.getThrustDirection());
                })
                .thenExecute(() -> {
                    // Runs once, right after the wait above first passes.
                    CPPropellerBlockEntity propeller = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
                    Vector3dc direction = propeller.getThrustDirection();
                    // |x| < 1 means the direction is not fully sideways, and |y| > 0.5 means most
                    // of it still lies along the up shaft.
                    helper.assertTrue(Math.abs(direction.x()) < 1 && Math.abs(direction.y()) > 0.5,
                            "a swivelled propeller still pushes mostly along its shaft: " + direction);
                    // Checks the squared length against 1 so no square root is needed.
                    helper.assertTrue(Math.abs(direction.lengthSquared() - 1) < 1e-6,
                            "the direction is a unit vector");
                })
                .thenSucceed();
    }

    /**
     * The rudder is driven by its two horizontal side faces, and equal
     * signals on both cancel.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aRudderTurnsWithItsTwoSideFaces(GameTestHelper helper) {
        // Facing north, east and west are the rudder's two horizontal side faces.
        helper.setBlock(CENTER, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH));
        helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());

        helper.startSequence()
                .thenIdle(SIGNAL_TICKS + 2)
                .thenExecute(() -> {
                    RudderBlockEntity rudder = (RudderBlockEntity) helper.getBlockEntity(CENTER);
                    // On a north facing rudder east is the clockwise face and
                    // west the counter-clockwise one.
                    helper.assertTrue(rudder.getSteer() == 15,
                            "east is the clockwise face of a north facing rudder: " + rudder.getSteer());
                    // With steer at +15, the target is a full +1 deflection.
                    helper.assertTrue(rudder.getTargetDeflection() == 1f, "full deflection towards clockwise");

                    // Powers west as well, so both sides read 15.
                    helper.setBlock(CENTER.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    RudderBlockEntity rudder = (RudderBlockEntity) helper.getBlockEntity(CENTER);
                    // The two sides subtract, 15 - 15 = 0, so steer is signed.
                    helper.assertTrue(rudder.getSteer() == 0,
                            "equal signals on both sides cancel: " + rudder.getSteer());

                    // Leaves west alone, so steer should be -15 with a target of -1.
                    helper.setBlock(CENTER.east(), Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> {
                    RudderBlockEntity rudder = (RudderBlockEntity) helper.getBlockEntity(CENTER);
                    helper.assertTrue(rudder.getSteer() == -15,
                            "west is the counter-clockwise face: " + rudder.getSteer());
                    helper.assertTrue(rudder.getTargetDeflection() == -1f,
                            "full deflection towards counter-clockwise");
                })
                .thenSucceed();
    }

    /**
     * The blade does not reach its target in a single tick, it swings
     * towards it.
     */
    @GameTest(template = FLOOR, timeoutTicks = 200)
    public static void theBladeOfARudderChasesItsTarget(GameTestHelper helper) {
        // Facing south is a half turn from north, so west takes the role east has on a
        // north-facing rudder and pushes the deflection towards +1.
        helper.setBlock(CENTER, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.SOUTH));

        // Idles first so the rudder is settled at zero deflection before the signal arrives.
        helper.startSequence()
                .thenIdle(SIGNAL_TICKS)
                .thenExecute(() -> helper.setBlock(CENTER.west(), Blocks.REDSTONE_BLOCK.defaultBlockState()))
                .thenIdle(2)
                .thenExecute(() -> {
                    RudderBlockEntity rudder = (RudderBlockEntity) helper.getBlockEntity(CENTER);
                    helper.assertTrue(rudder.getDeflection() > 0 && rudder.getDeflection() < 1,
                            "the blade swings, it does not jump: " + rudder.getDeflection());
                })
                .thenWaitUntil(() -> {
                    RudderBlockEntity rudder = (RudderBlockEntity) helper.getBlockEntity(CENTER);
                    helper.assertTrue(Math.abs(rudder.getDeflection() - 1) < EPSILON,
                            "deflection " + rudder.getDeflection());
                })
                .thenSucceed();
    }

    /**
     * Places a rudder from its item on top of the block at {@code CENTER},
     * with the player looking along the given yaw, the way a player does it.
     */
    private static BlockState placeRudder(GameTestHelper helper, net.minecraft.world.entity.player.Player player,
                                          float yawDegrees, boolean waterAtTarget) {
        // The rudder goes into the space above CENTER, which is set to water or air first so the
        // placement starts from a known state.
        BlockPos target = CENTER.above();
        helper.setBlock(target, waterAtTarget ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState());
        // Yaw sets which way the player looks, and pitch 0 keeps the look level.
        player.setYRot(yawDegrees);
        player.setXRot(0);
        // The rudder's block item in the main hand is what useOn places.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CPBlocks.RUDDER.get()));

        // BlockHitResult needs world coordinates, so the relative CENTER is converted first.
        BlockPos absolute = helper.absolutePos(CENTER);
        // The hit point is the middle of CENTER's top surface (centre plus 0.5 up) on the UP face,
        // so the placed block lands in CENTER.above().
        BlockHitResult hit = new BlockHitResult(
                Vec3.atCenterOf(absolute).relative(Direction.UP, 0.5), Direction.UP, absolute, false);
        // Goes through normal item use, so the block's own placement logic picks the facing and
        // waterlogging.
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));

        BlockState placed = helper.getBlockState(target);
        // Fails early with the actual state if nothing was placed, before callers read its
        // properties.
        helper.assertTrue(placed.is(CPBlocks.RUDDER.get()), "the rudder was not placed: " + placed);
        return placed;
    }

    /**
     * A rudder faces the way the player looks: south at yaw 0, west at 90,
     * north at 180 and east at 270.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aRudderIsPlacedFacingTheWayThePlayerLooks(GameTestHelper helper) {
        // A mock creative player supplies the look direction and the hand for placement.
        net.minecraft.world.entity.player.Player player =
                helper.makeMockPlayer(net.minecraft.world.level.GameType.CREATIVE);
        // Stone at CENTER gives a solid top face to place against.
        helper.setBlock(CENTER, Blocks.STONE.defaultBlockState());

        // Paired by index with the expected facings: yaw 0 looks towards +Z (south), 90 towards -X
        // (west), and so on.
        float[] yaws = {0, 90, 180, 270};
        Direction[] expected = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
        for (int i = 0; i < yaws.length; i++) {
            // Each call resets the target to air first, so the previous rudder is replaced rather
            // than stacked.
            BlockState placed = placeRudder(helper, player, yaws[i], false);
            helper.assertTrue(placed.getValue(RudderBlock.FACING) == expected[i],
                    "looking " + expected[i] + " places a rudder facing " + placed.getValue(RudderBlock.FACING));
            // Placed in dry air, the rudder is not waterlogged.
            helper.assertTrue(!placed.getValue(BlockStateProperties.WATERLOGGED), "dry air is not water");
        }
        // Every check runs in this one tick, so the test succeeds at once without a sequence.
        helper.succeed();
    }

    /**
     * Placed into water, the rudder is waterlogged and holds a water source.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aRudderPlacedInWaterIsWaterlogged(GameTestHelper helper) {
        net.minecraft.world.entity.player.Player player =
                helper.makeMockPlayer(net.minecraft.world.level.GameType.CREATIVE);
        helper.setBlock(CENTER, Blocks.STONE.defaultBlockState());

        // Yaw 0 with water at the target; only the waterlogging is checked here, not the facing.
        BlockState placed = placeRudder(helper, player, 0, true);
        helper.assertTrue(placed.getValue(BlockStateProperties.WATERLOGGED),
                "placed in water, the rudder is waterlogged");
        helper.assertTrue(placed.getFluidState().is(Fluids.WATER) && placed.getFluidState().isSource(),
                "a waterlogged rudder holds a water source: " + placed.getFluidState());
        // The block entity sits at CENTER.above(), where the rudder was placed, not at CENTER.
        helper.assertTrue(helper.getBlockEntity(CENTER.above()) instanceof RudderBlockEntity,
                "the block entity exists");
        helper.succeed();
    }

    /**
     * A wrench turns a rudder a quarter turn clockwise per click, and turning
     * it in place keeps the block entity.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void aWrenchTurnsARudderAQuarterTurn(GameTestHelper helper) {
        net.minecraft.world.entity.player.Player player =
                helper.makeMockPlayer(net.minecraft.world.level.GameType.CREATIVE);
        // Starts facing north, so two clockwise quarter turns should reach east, then south.
        helper.setBlock(CENTER, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
        // Shift is off so the wrench turns the block rather than doing its sneak action.
        player.setShiftKeyDown(false);

        BlockPos absolute = helper.absolutePos(CENTER);
        // The two clicks hit different faces, top then north, and both are expected to turn the
        // rudder clockwise by a quarter.
        Direction[] faces = {Direction.UP, Direction.NORTH};
        Direction[] expected = {Direction.EAST, Direction.SOUTH};
        for (int i = 0; i < faces.length; i++) {
            BlockHitResult hit = new BlockHitResult(
                    Vec3.atCenterOf(absolute).relative(faces[i], 0.5), faces[i], absolute, false);
            // The same wrench stack is reused for each click.
            player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));

            // Read after each click, so a turn of the wrong size fails at the first step.
            Direction now = helper.getBlockState(CENTER).getValue(RudderBlock.FACING);
            helper.assertTrue(now == expected[i], "a wrench turns the rudder clockwise, now it faces " + now);
        }

        // Checks the block entity is still present after both turns.
        helper.assertTrue(helper.getBlockEntity(CENTER) instanceof RudderBlockEntity,
                "the block entity survives the wrench");
        helper.succeed();
    }

    /**
     * The hitbox comes from {@link RudderShapes}, stays inside the block, is
     * 0.75 long along the facing axis and stops 0.1875 short of its face,
     * whatever the facing is.
     */
    @GameTest(template = FLOOR)
    public static void theRudderHitboxTurnsWithItsFacing(GameTestHelper helper) {
        // Covers the four horizontal facings a rudder can take.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            BlockState state = CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, facing);
            // bounds() is the AABB enclosing the shape in block-local coordinates, from 0 to 1 on
            // each axis.
            AABB bounds = state.getShape(helper.getLevel(), helper.absolutePos(CENTER)).bounds();

            // The shape the block reports must match RudderShapes for the same facing.
            helper.assertTrue(bounds.equals(RudderShapes.get(facing).bounds()),
                    "the block uses the rudder shapes");
            helper.assertTrue(bounds.minX >= 0 && bounds.minY >= 0 && bounds.minZ >= 0
                            && bounds.maxX <= 1 && bounds.maxY <= 1 && bounds.maxZ <= 1,
                    facing + " hitbox leaves the block: " + bounds);

            Direction.Axis axis = facing.getAxis();
            // Length along the facing axis; the other axes are not checked for size.
            double length = bounds.max(axis) - bounds.min(axis);
            helper.assertTrue(Math.abs(length - 0.75) < 1e-6, facing + " chord length " + length);
            // Distance from the faced side of the block to the leading edge.
            double gap = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? 1 - bounds.max(axis) : bounds.min(axis);
            // Example: facing east with maxX 0.8125 gives a gap of 1 - 0.8125 = 0.1875, and with a
            // length of 0.75, minX is 0.0625.
            helper.assertTrue(Math.abs(gap - 0.125 * 1.5) < 1e-6,
                    facing + " leading edge is " + gap + " blocks short of its face");
        }
        helper.succeed();
    }

    /** Some recipe makes the rudder. */
    @GameTest(template = FLOOR)
    public static void theRudderIsCraftable(GameTestHelper helper) {
        // Scans every recipe the level's recipe manager knows and checks each result item against
        // the rudder's item, using the level's registry access.
        boolean found = helper.getLevel().getRecipeManager().getRecipes().stream()
                .anyMatch(holder -> holder.value().getResultItem(helper.getLevel().registryAccess())
                        .is(CPBlocks.RUDDER.get().asItem()));
        helper.assertTrue(found, "no recipe makes the rudder");
        helper.succeed();
    }
}
