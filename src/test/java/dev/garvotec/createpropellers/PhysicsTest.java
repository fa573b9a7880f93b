/*
 * Checks the propeller and rudder forces on Sable sub-levels inside a test server level. It also
 * checks the entity pushing on both the server and the client. Each test builds its own structures
 * in a fresh area of the shared level and runs world ticks. It then reads the queued force group
 * of the sub-level that holds a given block, with force taking one more physics step of STEP
 * before each read. A final test checks the medium and rudder maths directly with fixed numbers.
 */
package dev.garvotec.createpropellers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.medium.MediumMath;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderMath;
import dev.garvotec.createpropellers.registry.CPBlocks;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import host.Loader;

import java.util.function.Supplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 7: propeller thrust, rudder lift and drag on a Sable sub-level, and entities pushed. */
class PhysicsTest {
    /**
     * The physics step length passed to Sable. The propulsion force checked in the first test is
     * the thrust times the air pressure times this step.
     */
    private static final double STEP = 0.05;
    private static ServerLevel level;
    /**
     * Grows by one on each area() call and is shared by every test in the class. Areas made in one
     * run therefore never overlap.
     */
    private static int areas;

    @BeforeAll
    static void load() {
        Loader.load(false, true);
        level = new ServerLevel();
    }

    /** A fresh area, far from the others. */
    private static BlockPos area() {
        // Areas sit 64 blocks apart along x at height 64: the first at x 0, the next at x 64, then
        // x 128. That spacing keeps each test's blocks and sub-levels apart.
        return new BlockPos(64 * areas++, 64, 0);
    }

    private static void fill(Level in, BlockPos from, BlockPos to, BlockState state) {
        // Both corners are included. From offset -3 to 3 on x and z and 0 to 5 on y, the fill
        // covers a 7 by 6 by 7 box.
        for (int x = from.getX(); x <= to.getX(); x++)
            for (int y = from.getY(); y <= to.getY(); y++)
                for (int z = from.getZ(); z <= to.getZ(); z++) in.setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL);
    }

    private static void run(Level in, int ticks) {
        for (int i = 0; i < ticks; i++) in.tick();
    }

    /** A propeller at {@code at} facing {@code facing}, driven by a creative motor behind it. */
    private static void propeller(Level in, BlockPos at, BlockEntry<?> entry, Direction facing) {
        // The creative motor sits one block against the facing and shares that facing, so its
        // output points into the propeller. For UP, the motor is directly below.
        in.setBlock(at.relative(facing.getOpposite()), AllBlocks.CREATIVE_MOTOR.getDefaultState()
                .setValue(BlockStateProperties.FACING, facing), Block.UPDATE_ALL);
        in.setBlock(at, entry.getDefaultState().setValue(BlockStateProperties.FACING, facing), Block.UPDATE_ALL);
    }

    /** A propeller facing up on a motor, in air or water, on a sub-level; returns the propeller's position. */
    private static BlockPos shipWithPropeller(BlockEntry<?> entry, boolean water) {
        final BlockPos a = area();
        // Water fills the whole box that becomes the sub-level, so the propeller and its motor
        // both start submerged.
        if (water) fill(level, a.offset(-3, 0, -3), a.offset(3, 5, 3), Blocks.WATER.defaultBlockState());
        ServerSubLevel.create(level, a.offset(-3, 0, -3), a.offset(3, 5, 3));
        // The motor goes at a and the propeller one block up, both inside the sub-level's box.
        propeller(level, a.above(), entry, Direction.UP);
        return a.above();
    }

    /** The forces of a group on the sub-level holding pos, after one physics step. */
    private static Vector3d force(BlockPos pos, Supplier<ForceGroup> group) {
        // Each call takes another physics step, so two calls in one assertion read two successive
        // steps.
        Sable.HELPER.physicsStep(level, STEP);
        return Sable.HELPER.getContaining(level, pos).getQueuedForceGroup(group.get()).getTotalForce();
    }

    @Test
    void aDrivenPropellerIsPushedAgainstItsFacingAsItsMediumAllows() {
        final BlockPos marineAir = shipWithPropeller(CPBlocks.MARINE_PROPELLER, false);
        final BlockPos marineWater = shipWithPropeller(CPBlocks.MARINE_PROPELLER, true);
        final BlockPos netheriteAir = shipWithPropeller(CPBlocks.NETHERITE_PROPELLER, false);
        final BlockPos netheriteWater = shipWithPropeller(CPBlocks.NETHERITE_PROPELLER, true);
        run(level, 40);
        // A marine propeller in air must give exactly zero force, within 1e-9.
        assertEquals(0, force(marineAir, ForceGroups.PROPULSION).length(), 1e-9, "a marine propeller does nothing in air");
        for (BlockPos pos : new BlockPos[] {marineWater, netheriteAir, netheriteWater}) {
            final Vector3d force = force(pos, ForceGroups.PROPULSION);
            final CPPropellerBlockEntity be = (CPPropellerBlockEntity) level.getBlockEntity(pos);
            // The vertical force must equal the negative of thrust times pressure times STEP. The
            // sign is negative because a propeller facing UP is pushed down.
            assertEquals(-be.getThrust() * be.getCurrentAirPressure() * STEP, force.y, 1e-9);
            assertTrue(force.y < 0 && force.x == 0 && force.z == 0, "pushed down, against the facing: " + force);
        }
        // Both calls take a further physics step before they compare the two netheriteWater and
        // netheriteAir forces.
        assertTrue(force(netheriteWater, ForceGroups.PROPULSION).y < force(netheriteAir, ForceGroups.PROPULSION).y,
                "water is denser than air");
    }

    @Test
    void theWrenchReversesTheForce() {
        final BlockPos pos = shipWithPropeller(CPBlocks.NETHERITE_PROPELLER, false);
        run(level, 40);
        assertTrue(force(pos, ForceGroups.PROPULSION).y < 0);
        final Player player = new Player(level, GameType.CREATIVE);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
        // The wrench is used on the propeller from the north face. The two ticks afterwards let
        // the reversed direction reach the force.
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false)));
        run(level, 2);
        assertTrue(force(pos, ForceGroups.PROPULSION).y > 0, "reversed, the force flips");
    }

    @Test
    void aSignalOnASideFaceLeansTheForceTowardsIt() {
        final BlockPos pos = shipWithPropeller(CPBlocks.MARINE_PROPELLER, true);
        // The redstone block sits on the east side face. The test expects an east component that
        // stays smaller than the downward one.
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        run(level, 60);
        final Vector3d force = force(pos, ForceGroups.PROPULSION);
        assertTrue(force.x > 0 && force.y < 0 && -force.y > force.x, "leans east, still mostly up: " + force);
    }

    @Test
    void anObstructedPropellerGivesNoForce() {
        final BlockPos pos = shipWithPropeller(CPBlocks.LARGE_PROPELLER, false);
        // Stone two blocks east, beside the large propeller, is enough to mark it obstructed. Once
        // it is, the force must be exactly zero with no tolerance.
        level.setBlock(pos.east(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        run(level, 40);
        assertTrue(((CPPropellerBlockEntity) level.getBlockEntity(pos)).isObstructed());
        assertEquals(0, force(pos, ForceGroups.PROPULSION).length());
    }

    /** A rudder facing north on a sub-level, steered clockwise (east) or not, in air or water. */
    private static BlockPos shipWithRudder(boolean steered, boolean water) {
        final BlockPos a = area();
        // The box runs from 5 blocks north to 1 block south of the rudder. It holds a propeller
        // two blocks north and its motor three blocks north.
        ServerSubLevel.create(level, a.offset(-2, -1, -5), a.offset(2, 1, 1));
        level.setBlock(a, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH)
                .setValue(BlockStateProperties.WATERLOGGED, water), Block.UPDATE_ALL);
        // For a north-facing rudder, east is the clockwise side, which is why a signal there means
        // steered clockwise.
        if (steered) level.setBlock(a.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        return a;
    }

    @Test
    void aRudderInAPropellersWashGetsLiftClockwiseAndDragAgainstTheFlow() {
        final BlockPos rudder = shipWithRudder(true, false);
        final BlockPos still = shipWithRudder(false, false);
        // The propeller ahead of the rudder blows south, back along the chord onto the blade.
        propeller(level, rudder.north(2), CPBlocks.NETHERITE_PROPELLER, Direction.SOUTH);
        // The unsteered rudder gets the same wash, so any force it shows could not come from the
        // propeller alone.
        propeller(level, still.north(2), CPBlocks.NETHERITE_PROPELLER, Direction.SOUTH);
        run(level, 60);
        assertTrue(force(rudder, ForceGroups.LIFT).x > 0, "lift towards the clockwise side");
        assertTrue(force(rudder, ForceGroups.DRAG).z > 0, "drag along the wash, against the chord");
        assertEquals(0, force(still, ForceGroups.LIFT).length() + force(still, ForceGroups.DRAG).length(),
                "no force at zero deflection");
    }

    @Test
    void aRudderOnAMovingShipGetsMoreForceInWaterThanInAir() {
        final BlockPos air = shipWithRudder(true, false);
        final BlockPos water = shipWithRudder(true, true);
        for (BlockPos pos : new BlockPos[] {air, water}) {
            // A velocity of -4 on z moves the ship north. The water or air therefore passes the
            // north-facing rudder from bow to tail, as the wash does in the previous test.
            Sable.HELPER.getContaining(level, pos).getRigidBody().setLinearVelocity(new Vector3d(0, 0, -4));
        }
        run(level, 40);
        final Vector3d liftAir = force(air, ForceGroups.LIFT), liftWater = force(water, ForceGroups.LIFT);
        assertTrue(liftAir.x > 0 && liftWater.x > liftAir.x, "lift " + liftAir + " in air, " + liftWater + " in water");
        assertTrue(force(air, ForceGroups.DRAG).z > 0 && force(water, ForceGroups.DRAG).z > force(air, ForceGroups.DRAG).z);
    }

    @Test
    void theSkyPressureIsReadWhereTheShipIs() {
        final BlockPos pos = shipWithPropeller(CPBlocks.NETHERITE_PROPELLER, false);
        run(level, 2);
        final CPPropellerBlockEntity be = (CPPropellerBlockEntity) level.getBlockEntity(pos);
        final double low = be.getCurrentAirPressure();
        // The test relies on add changing the sub-level's logical position in place. That raises
        // the ship 200 blocks before the next tick reads the pressure.
        Sable.HELPER.getContaining(level, pos).logicalPose().position().add(0, 200, 0);
        run(level, 1);
        assertTrue(be.getCurrentAirPressure() < low, "thinner air 200 blocks up");
    }

    /** An entity at a height above the block, on the block's column. */
    private static Entity entityAbove(Level in, BlockPos pos, double height) {
        final Entity entity = new Entity(in);
        // Places the entity at the block's centre on x and z, offset only in height.
        entity.setPos(pos.getX() + 0.5, pos.getY() + height, pos.getZ() + 0.5);
        in.addFreshEntity(entity);
        return entity;
    }

    @Test
    void aRunningPropellerPushesWhatIsInFrontOfItsDisc() {
        // This propeller stands in the plain level with no sub-level, so only the pushing of
        // entities is checked.
        final BlockPos pos = area();
        propeller(level, pos, CPBlocks.NETHERITE_PROPELLER, Direction.UP);
        run(level, 40);
        // The entity is added only after 40 ticks of spin-up. Its motion then reflects one tick of
        // pushing.
        final Entity inFront = entityAbove(level, pos, 1);
        run(level, 1);
        assertTrue(inFront.getDeltaMovement().y > 0, "the server always pushes");
    }

    @Test
    void theClientPushesOnlyNearTheViewer() {
        final ClientLevel client = new ClientLevel();
        final BlockPos pos = new BlockPos(0, 64, 0);
        // Held in an array so the hook can read a value the test changes. A distance squared of
        // 1e6 is 1000 blocks, and 4 is 2 blocks.
        final double[] viewerDistanceSq = {1e6};
        CPPropellerBlockEntity.setClientHooks(new CPPropellerBlockEntity.ClientHooks() {
            @Override
            public void tick(CPPropellerBlockEntity blockEntity) {
            }

            @Override
            public double viewerDistanceSq(CPPropellerBlockEntity blockEntity) {
                return viewerDistanceSq[0];
            }
        });
        try {
            // The client level has no motor, so the speed is set on the block entity directly.
            client.setBlock(pos, CPBlocks.NETHERITE_PROPELLER.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP),
                    Block.UPDATE_ALL);
            ((CPPropellerBlockEntity) client.getBlockEntity(pos)).setSpeed(64);
            run(client, 40);
            final Entity far = entityAbove(client, pos, 1);
            run(client, 1);
            assertEquals(Vec3.ZERO, far.getDeltaMovement(), "a far viewer's client pushes nothing");
            viewerDistanceSq[0] = 4;
            final Entity near = entityAbove(client, pos, 1);
            run(client, 1);
            assertTrue(near.getDeltaMovement().y > 0, "near the viewer it pushes");
        } finally {
            // Resets the hooks even if an assertion fails, so later tests use the default hooks.
            CPPropellerBlockEntity.setClientHooks(CPPropellerBlockEntity.ClientHooks.NONE);
        }
    }

    @Test
    void theRulesBeneathTheForces() {
        // The expected value works out as 0.5 × 0.8 + 0.5 × 4 × 1.2 = 0.4 + 2.4 = 2.8.
        assertEquals(0.5 * 0.8 + 0.5 * 4 * 1.2, MediumMath.effectiveDensity(0.8, 0.5, 1, 1.2, 4), 1e-12, "half submerged blends air and water");
        // A rudder facing north (chord step -1): a propeller ahead (step -1) blowing north (-1) does not wash it.
        assertEquals(0, RudderMath.washFlow(0.3, 16, -1, -1, -1),
                "blowing away from the rudder");
        assertEquals(40, RudderMath.chordFlow(35, 10), "the flow is capped");
    }
}
