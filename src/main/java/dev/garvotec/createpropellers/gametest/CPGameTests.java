package dev.garvotec.createpropellers.gametest;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.stress.BlockStressValues;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;
import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.medium.SamplePattern;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Gametests for the propeller blocks.
 */
@GameTestHolder(CreatePropellers.MOD_ID)
@PrefixGameTestTemplate(false)
public final class CPGameTests {
    private static final String FLOOR = "floor_7x7";

    // Room for the 9x9 and coaxial discs with free blocks around them.
    private static final String WIDE_FLOOR = "floor_11x11";
    /**
     * The 11x11 floor spans 0-10, so its centre is 5.
     */
    private static final BlockPos WIDE_CENTER = new BlockPos(5, 2, 5);

    // For the blades that no longer fit the smaller floors.
    private static final String HUGE_FLOOR = "floor_15x15";
    /**
     * The 15x15 floor spans 0-14, so its centre is 7.
     */
    private static final BlockPos HUGE_CENTER = new BlockPos(7, 2, 7);

    /**
     * This is the centre of the floor. An N x N template spans 0..N-1, so 7 gives 3, 11 gives 5
     * and 15 gives 7; y = 2 is the layer the propeller sits in.
     */
    private static final BlockPos CENTER = new BlockPos(3, 2, 3);

    // Ticks to wait for the block entity's scan to have run.
    private static final int SCAN_WAIT_TICKS = 25;

    /**
     * List.copyOf takes an immutable snapshot when the class is initialised, so every test walks
     * the same blocks in the same order. It throws NullPointerException if CPBlocks.all() holds a
     * null.
     */
    private static final List<BlockEntry<? extends CPPropellerBlock>> ALL = List.copyOf(CPBlocks.all());

    private CPGameTests() {}

    // Aeronautics' wooden propeller, the reference for the placement tests.
    private static final ResourceLocation WOODEN_PROPELLER =
            ResourceLocation.parse("aeronautics:wooden_propeller");

    /**
     * Other properties, such as BASE, keep their defaults. setValue throws
     * IllegalArgumentException if the state has no FACING property.
     */
    private static BlockState facingUp(BlockEntry<? extends CPPropellerBlock> entry) {
        return entry.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP);
    }

    // ------------------------------------------------------------------
    // Basics: does every block do its job?
    // ------------------------------------------------------------------

    @GameTest(template = FLOOR)
    public static void everyPropellerHasMatchingBlockEntity(GameTestHelper helper) {
        for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
            helper.setBlock(CENTER, facingUp(entry));
            // The cast fails the test if the block entity at CENTER is not a
            // CPPropellerBlockEntity.
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);

            PropellerType type = entry.get().getPropellerType();
            helper.assertTrue(be.getPropellerType() == type, "wrong type for " + entry.getId());
            helper.assertTrue(be.getRadius() == type.radius(), "wrong radius for " + entry.getId());
            helper.assertTrue(be.getBlockDirection() == Direction.UP, "wrong facing for " + entry.getId());
            helper.assertTrue(be.getConfigThrust() > 0, "no thrust configured for " + entry.getId());

            // Clearing the position means each entry is checked from an empty position.
            helper.setBlock(CENTER, Blocks.AIR.defaultBlockState());
        }
        helper.succeed();
    }

    /**
     * Every propeller must have its type's default stress impact registered.
     */
    @GameTest(template = FLOOR)
    public static void stressImpactIsRegistered(GameTestHelper helper) {
        for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
            double expected = entry.get().getPropellerType().defaultStressImpact();
            double actual = BlockStressValues.getImpact(entry.get());

            // The values are compared with a tolerance rather than ==, since both are doubles.
            helper.assertTrue(Math.abs(expected - actual) < 1.0e-9,
                    "stress impact of " + entry.getId() + " is " + actual + ", expected " + expected);
        }
        helper.succeed();
    }

    // ------------------------------------------------------------------
    // Marine propeller: must only work in water.
    // ------------------------------------------------------------------

    @GameTest(template = FLOOR, timeoutTicks = 60)
    public static void marinePropellerDetectsWater(GameTestHelper helper) {
        // y = 1-3, the propeller itself sits in y = 2.
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                for (int y = 1; y <= 3; y++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
            }
        }
        // The same ordering applies here. The water covers x and z 0-6, the whole 7x7 floor, and
        // the propeller goes in afterwards, replacing the water at CENTER.
        helper.setBlock(CENTER, facingUp(CPBlocks.MARINE_PROPELLER));

        helper.runAfterDelay(15, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
            // This is an exact comparison: a fully covered disc must report exactly 1.0, not a
            // value close to it.
            helper.assertTrue(be.getSubmergedFraction() == 1.0f,
                    "expected fully submerged, got " + be.getSubmergedFraction());
            helper.assertTrue(be.isSubmerged(), "should report submerged");
            helper.assertTrue(be.getCurrentMediumEfficiency() > 0, "marine propeller should work under water");
            helper.assertTrue(be.getCurrentAirPressure() > 1.0, "water should be denser than air");
            helper.succeed();
        });
    }

    @GameTest(template = FLOOR, timeoutTicks = 60)
    public static void marinePropellerIsUselessInAir(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.MARINE_PROPELLER));

        helper.runAfterDelay(15, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
            helper.assertTrue(be.getSubmergedFraction() == 0.0f, "expected dry, got " + be.getSubmergedFraction());
            helper.assertTrue(be.getCurrentMediumEfficiency() == 0.0, "marine propeller must not work in air");
            // In air a marine propeller reports zero pressure as well as zero efficiency, not
            // merely a lower value than in water.
            helper.assertTrue(be.getCurrentAirPressure() == 0.0, "no effective pressure in air for a marine propeller");
            helper.succeed();
        });
    }

    // ------------------------------------------------------------------
    // Obstruction: does a jammed propeller stand still?
    // ------------------------------------------------------------------

    /**
     * A block inside the blade disc - even if it is not directly in front of the blades -
     * must jam a large propeller.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void largePropellerJamsWhenObstructed(GameTestHelper helper) {
        // Together with the next test this pins the large propeller's disc. It reaches two blocks
        // along an axis but not two blocks diagonally (2 * sqrt(2) ~ 2.83).
        helper.setBlock(CENTER, facingUp(CPBlocks.LARGE_PROPELLER));
        // Two blocks to the side: inside the blade disc.
        helper.setBlock(CENTER.east(2), Blocks.STONE.defaultBlockState());

        // Each stage waits SCAN_WAIT_TICKS, and two stages (50 ticks) fit in the 100-tick timeout.
        helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
            helper.assertTrue(be.isObstructed(), "stone inside the blade disc should obstruct");
            helper.assertTrue(!be.isActive(), "obstructed propeller must not be active");

            helper.setBlock(CENTER.east(2), Blocks.AIR.defaultBlockState());
            // be is the instance fetched before the change, so this check relies on the same block
            // entity staying in place when a neighbour changes.
            helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
                helper.assertTrue(!be.isObstructed(), "clearing the disc should free the propeller");
                helper.succeed();
            });
        });
    }

    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void largePropellerIgnoresBlocksOutsideDisc(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.LARGE_PROPELLER));
        // Diagonally two away: outside the disc.
        helper.setBlock(CENTER.east(2).north(2), Blocks.STONE.defaultBlockState());
        // Below the propeller, not in the plane it sweeps.
        helper.setBlock(CENTER.below(), Blocks.STONE.defaultBlockState());

        helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(CENTER);
            helper.assertTrue(!be.isObstructed(), "blocks outside the blade disc must not obstruct");
            helper.succeed();
        });
    }

    // ------------------------------------------------------------------
    // Variable pitch: does the redstone signal set the thrust?
    // ------------------------------------------------------------------

    @GameTest(template = FLOOR, timeoutTicks = 60)
    public static void variablePitchIsFeatheredByRedstone(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.VARIABLE_PITCH_PROPELLER));

        helper.runAfterDelay(5, () -> {
            VariablePitchPropellerBlockEntity be = (VariablePitchPropellerBlockEntity) helper.getBlockEntity(CENTER);
            // With no redstone signal the target pitch is exactly 1.0.
            helper.assertTrue(be.targetPitch() == 1.0f, "default pitch should be 100%, got " + be.targetPitch());

            // A redstone block directly east gives the adjacent propeller a signal of 15.
            helper.setBlock(CENTER.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            helper.runAfterDelay(5, () -> {
                helper.assertTrue(be.getRedstoneSignal() == 15, "expected signal 15, got " + be.getRedstoneSignal());
                // Pitch runs opposite to the signal: 0 gives 1.0 and 15 gives 0.0.
                helper.assertTrue(be.targetPitch() == 0.0f, "full signal should feather the blades");
                helper.succeed();
            });
        });
    }

    // ------------------------------------------------------------------
    // Compatibility: does our block sit exactly where Aeronautics' would?
    // ------------------------------------------------------------------

    /**
     * Places a block the way a player does, through {@code useOn}, and returns what actually
     * ended up in the world. The target is cleared again afterwards.
     */
    private static BlockState placeLikeAPlayer(GameTestHelper helper, Player player, Block propeller,
                                               BlockPos clicked, Direction face, boolean sneaking) {
        // A block placed against a face lands in the neighbour on that side, so the result is read
        // from there.
        BlockPos target = clicked.relative(face);
        // The target is cleared first so a leftover block cannot make the placement fail.
        helper.setBlock(target, Blocks.AIR.defaultBlockState());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(propeller));
        // The sneaking flag is read from the player during placement, so it is set before useOn
        // and reset right after.
        player.setShiftKeyDown(sneaking);

        // Hit results use world coordinates, while helper positions are relative to the test
        // structure.
        BlockPos absoluteClicked = helper.absolutePos(clicked);
        // The hit point is the centre of the clicked face. For example, face UP on a block at (10,
        // 2, 10) gives (10.5, 3.0, 10.5).
        BlockHitResult hit = new BlockHitResult(
                Vec3.atCenterOf(absoluteClicked).relative(face, 0.5), face, absoluteClicked, false);
        // Placement goes through the item's useOn so the block's own placement logic picks the
        // state, which a plain setBlock would skip.
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        player.setShiftKeyDown(false);

        BlockState placed = helper.getBlockState(target);
        helper.assertTrue(placed.is(propeller), propeller + " was not placed against " + face + ": " + placed);

        // The returned state was read before removal. The clicked block at CENTER stays in place
        // for the next call.
        helper.setBlock(target, Blocks.AIR.defaultBlockState());
        return placed;
    }

    /**
     * Every propeller must face the same way as Aeronautics' wooden propeller on every face,
     * sneaking or not, and must never be placed reversed.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void placementMatchesAeronauticsPropellerOnEveryFace(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        // BuiltInRegistries.BLOCK is a defaulted registry and returns air for an unknown id, so
        // the instanceof check below is what detects a missing block.
        Block wooden = BuiltInRegistries.BLOCK.get(WOODEN_PROPELLER);
        helper.assertTrue(wooden instanceof BasePropellerBlock, "Aeronautics' wooden propeller is missing");

        // This gives a solid block to click against on all six faces.
        helper.setBlock(CENTER, Blocks.STONE.defaultBlockState());

        for (boolean sneaking : new boolean[]{false, true}) {
            for (Direction face : Direction.values()) {
                // The reference is taken again for each face and sneak state.
                BlockState reference = placeLikeAPlayer(helper, player, wooden, CENTER, face, sneaking);
                helper.assertTrue(!reference.getValue(BasePropellerBlock.REVERSED),
                        "reference must not start reversed");

                for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
                    BlockState placed = placeLikeAPlayer(helper, player, entry.get(), CENTER, face, sneaking);

                    helper.assertTrue(placed.getValue(BlockStateProperties.FACING)
                                    == reference.getValue(BlockStateProperties.FACING),
                            entry.getId() + " placed against " + face + " (sneaking=" + sneaking + ") faces "
                                    + placed.getValue(BlockStateProperties.FACING) + " but Aeronautics' faces "
                                    + reference.getValue(BlockStateProperties.FACING));
                    helper.assertTrue(!placed.getValue(BasePropellerBlock.REVERSED),
                            entry.getId() + " must not be placed reversed");
                }
            }
        }
        helper.succeed();
    }

    /**
     * A propeller placed on a block faces away from the surface it was placed on, and one
     * attached to a motor shaft faces away from the motor.
     */
    @GameTest(template = FLOOR, timeoutTicks = 100)
    public static void placedPropellerFacesAwayFromTheSurfaceAndMotorShaft(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        helper.setBlock(CENTER, Blocks.STONE.defaultBlockState());

        for (Direction face : Direction.values()) {
            for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
                BlockState placed = placeLikeAPlayer(helper, player, entry.get(), CENTER, face, false);

                helper.assertTrue(placed.getValue(BlockStateProperties.FACING) == face,
                        entry.getId() + " placed on the " + face + " face of a block must face "
                                + face + ", got " + placed.getValue(BlockStateProperties.FACING));
            }
        }

        // On the shaft of a motor, the propeller faces away from the motor.
        for (Direction shaftSide : Direction.values()) {
            // This replaces the stone at CENTER. The propeller is placed against the face the
            // shaft points to, so it lands at CENTER.relative(shaftSide).
            helper.setBlock(CENTER, AllBlocks.CREATIVE_MOTOR.getDefaultState()
                    .setValue(BlockStateProperties.FACING, shaftSide));

            for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
                BlockState placed = placeLikeAPlayer(helper, player, entry.get(), CENTER, shaftSide, false);

                helper.assertTrue(placed.getValue(BlockStateProperties.FACING) == shaftSide,
                        entry.getId() + " attached to a motor shaft pointing " + shaftSide
                                + " must face away from the motor, got "
                                + placed.getValue(BlockStateProperties.FACING));
            }
        }
        helper.succeed();
    }

    /**
     * A block at the edge of the 9x9 disc jams the propeller, one further out does not.
     */
    @GameTest(template = WIDE_FLOOR, timeoutTicks = 100)
    public static void nineByNineJamsOnlyInsideItsDisc(GameTestHelper helper) {
        helper.setBlock(WIDE_CENTER, facingUp(CPBlocks.LARGE_PROPELLER_9X9));
        // Diagonally 4 * sqrt(2) ~ 5.66 away: outside the 4.5 disc.
        helper.setBlock(WIDE_CENTER.east(4).north(4), Blocks.STONE.defaultBlockState());

        helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(WIDE_CENTER);
            // 4.5 is exactly representable as a float, so the exact comparison holds.
            helper.assertTrue(be.getRadius() == 4.5f, "9x9 radius is " + be.getRadius());
            helper.assertTrue(!be.isObstructed(), "a block outside the 9x9 disc must not obstruct");

            // Within the disc, right at the edge.
            helper.setBlock(WIDE_CENTER.east(4), Blocks.STONE.defaultBlockState());
            helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
                // The block is four blocks out along an axis, and 4 <= 4.5, so it lies inside the
                // disc.
                helper.assertTrue(be.isObstructed(), "a block at the edge of the 9x9 disc must obstruct");
                helper.succeed();
            });
        });
    }

    /**
     * A coaxial rotor has a second, upper disc one block above the hub, so a block there
     * must obstruct.
     */
    @GameTest(template = WIDE_FLOOR, timeoutTicks = 100)
    public static void coaxialUpperDiscNeedsClearanceToo(GameTestHelper helper) {
        helper.setBlock(WIDE_CENTER, facingUp(CPBlocks.COAXIAL_ROTOR));

        helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(WIDE_CENTER);
            helper.assertTrue(be instanceof VariablePitchPropellerBlockEntity, "coaxial rotor uses collective pitch");
            helper.assertTrue(be.getPropellerType().discCount() == 2, "coaxial rotor has two discs");
            helper.assertTrue(!be.isObstructed(), "nothing is in the way yet");

            // One block up and two to the side: inside the upper disc.
            helper.setBlock(WIDE_CENTER.above().east(2), Blocks.STONE.defaultBlockState());
            helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
                helper.assertTrue(be.isObstructed(), "a block in the upper disc must obstruct");

                helper.setBlock(WIDE_CENTER.above().east(2), Blocks.AIR.defaultBlockState());
                helper.runAfterDelay(SCAN_WAIT_TICKS, () -> {
                    helper.assertTrue(!be.isObstructed(), "clearing the upper disc frees the rotor");
                    helper.succeed();
                });
            });
        });
    }

    /**
     * This fetches the block entity again on every call, unlike the nested lambdas above, which
     * keep the first instance.
     */
    private static void assertObstructed(GameTestHelper helper, BlockPos at, boolean expected, String message) {
        CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(at);
        helper.assertTrue(be.isObstructed() == expected, message);
    }

    /**
     * The 13x13 disc (radius 6.5) needs the 15x15 floor to have room for blocks at its edge
     * and just outside it.
     */
    @GameTest(template = HUGE_FLOOR, timeoutTicks = 200)
    public static void thirteenByThirteenJamsOnlyInsideItsDisc(GameTestHelper helper) {
        // 5 * sqrt(2) ~ 7.07 away diagonally: outside the disc.
        BlockPos outside = HUGE_CENTER.east(5).north(5);
        // sqrt(5^2 + 4^2) ~ 6.40: just inside the disc.
        BlockPos inside = HUGE_CENTER.east(5).north(4);
        // Six blocks out along an axis: at the edge of the disc.
        BlockPos edge = HUGE_CENTER.west(6);

        helper.setBlock(HUGE_CENTER, facingUp(CPBlocks.LARGE_PROPELLER_13X13));
        helper.setBlock(outside, Blocks.STONE.defaultBlockState());

        // The steps run one after another with SCAN_WAIT_TICKS of idling between them. Four waits
        // (100 ticks) fit in the 200-tick timeout.
        helper.startSequence()
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(HUGE_CENTER);
                    // 6.5 is exact in float, so == holds.
                    helper.assertTrue(be.getRadius() == 6.5f, "13x13 radius is " + be.getRadius());
                    assertObstructed(helper, HUGE_CENTER, false, "a block outside the 13x13 disc must not obstruct");

                    helper.setBlock(inside, Blocks.STONE.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, true, "a block inside the 13x13 disc must obstruct");
                    // The inside block is removed before the edge block goes in, so each check
                    // sees a single block in the disc.
                    helper.setBlock(inside, Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, false, "clearing the disc frees the propeller");
                    // The edge block is six blocks along an axis, and 6 <= 6.5, so it lies inside
                    // the disc.
                    helper.setBlock(edge, Blocks.STONE.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> assertObstructed(helper, HUGE_CENTER, true, "a block at the edge of the 13x13 disc must obstruct"))
                .thenSucceed();
    }

    /**
     * The 13x13 coaxial rotor must be jammed by a block on its mast and by one in its upper disc.
     */
    @GameTest(template = HUGE_FLOOR, timeoutTicks = 300)
    public static void coaxialThirteenByThirteenNeedsClearanceOnBothDiscsAndTheMast(GameTestHelper helper) {
        // The block right above the hub.
        BlockPos mast = HUGE_CENTER.above();
        // One block up and six out: the edge of the upper disc.
        BlockPos upperEdge = HUGE_CENTER.above().east(6);

        helper.setBlock(HUGE_CENTER, facingUp(CPBlocks.COAXIAL_ROTOR_13X13));

        // Five waits of SCAN_WAIT_TICKS (125 ticks) fit in the 300-tick timeout. Each block is
        // removed before the next one is placed, so every check tests one position.
        helper.startSequence()
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, false, "nothing is in the way yet");
                    helper.setBlock(mast, Blocks.STONE.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, true, "a block on the mast must obstruct");
                    helper.setBlock(mast, Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, false, "clearing the mast frees the rotor");
                    helper.setBlock(upperEdge, Blocks.STONE.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> {
                    assertObstructed(helper, HUGE_CENTER, true, "a block in the upper disc must obstruct");
                    helper.setBlock(upperEdge, Blocks.AIR.defaultBlockState());
                })
                .thenIdle(SCAN_WAIT_TICKS)
                .thenExecute(() -> assertObstructed(helper, HUGE_CENTER, false, "clearing the upper disc frees the rotor"))
                .thenSucceed();
    }

    /**
     * Water on one side of a glass wall covers only part of the disc; the submerged fraction
     * must match the share of sample points that lie over water.
     */
    @GameTest(template = HUGE_FLOOR, timeoutTicks = 100)
    public static void wideDiscMeasuresThePartThatIsUnderWater(GameTestHelper helper) {
        // With HUGE_CENTER at x = 7 the wall stands at x = 8, so the hub's own column x = 7 is on
        // the water side.
        int wallX = HUGE_CENTER.getX() + 1;
        // Water in y = 1-4 for x < wallX, closed off by a glass wall at wallX.
        for (int z = 0; z < 15; z++) {
            for (int y = 1; y <= 4; y++) {
                for (int x = 0; x < wallX; x++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
                helper.setBlock(new BlockPos(wallX, y, z), Blocks.GLASS.defaultBlockState());
            }
        }
        // The propeller is placed after the water so it replaces the water block at the hub. In
        // the other order the water loop would overwrite the propeller.
        helper.setBlock(HUGE_CENTER, facingUp(CPBlocks.LARGE_PROPELLER_13X13));

        helper.runAfterDelay(15, () -> {
            CPPropellerBlockEntity be = (CPPropellerBlockEntity) helper.getBlockEntity(HUGE_CENTER);

            // Computes the expected fraction independently of the implementation's cell logic:
            // a sample point is wet if and only if it lies in a column with a water block.
            int wet = 0;
            int total = 0;
            for (int i = 0; i < 16; i++) {
                // SamplePattern.u and v are scaled by the disc radius here, so the offsets are in
                // blocks.
                double u = SamplePattern.u(i) * be.getRadius();
                double v = SamplePattern.v(i) * be.getRadius();
                // Points for which SamplePattern.isInOwnCell holds are left out of both counts, so
                // they neither raise nor dilute the expected fraction.
                if (!SamplePattern.isInOwnCell(u, v)) {
                    total++;
                    // A sample point sits at the hub's block centre plus its offset u, and
                    // flooring gives the column it falls in. It counts as wet when that column
                    // lies west of the glass wall. With the hub at x = 7 and the wall at x = 8, u
                    // = -1.2 lands at 6.3, which is column 6 (water), and u = 0.6 lands at 8.1,
                    // which is the wall column (dry). Only x is checked because the water spans
                    // every z.
                    if (Math.floor(HUGE_CENTER.getX() + 0.5 + u) < wallX) {
                        wet++;
                    }
                }
            }
            // This is a float division. If every point were skipped, total would be 0 and the
            // result NaN, which fails the range check below because every comparison with NaN is
            // false.
            float expected = (float) wet / total;
            // This guards the setup itself. The split must leave both wet and dry points with a
            // margin, otherwise the comparison below could not tell a partial measurement from an
            // all-or-nothing one.
            helper.assertTrue(expected > 0.25f && expected < 0.75f, "test setup: expected fraction " + expected);

            // A small tolerance absorbs float rounding between the two ways of computing the
            // share.
            helper.assertTrue(Math.abs(be.getSubmergedFraction() - expected) < 1.0e-4f,
                    "expected " + expected + " submerged, got " + be.getSubmergedFraction());
            // The flag must switch on at exactly half, inclusive, so a fraction of 0.5 counts as
            // submerged.
            helper.assertTrue(be.isSubmerged() == (expected >= 0.5f), "the submerged flag must follow the fraction");
            helper.succeed();
        });
    }

    // ------------------------------------------------------------------
    // Recipes: can every block be crafted?
    // ------------------------------------------------------------------

    @GameTest(template = FLOOR)
    public static void everyPropellerCanBeCrafted(GameTestHelper helper) {
        Set<net.minecraft.world.item.Item> craftable = new HashSet<>();
        // Crafting and smithing results both count, and the recipe list is scanned once per type.
        for (RecipeType<?> type : List.of(RecipeType.CRAFTING, RecipeType.SMITHING)) {
            for (RecipeHolder<?> holder : helper.getLevel().getRecipeManager().getRecipes()) {
                if (holder.value().getType() == type) {
                    craftable.add(holder.value().getResultItem(helper.getLevel().registryAccess()).getItem());
                }
            }
        }

        for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
            helper.assertTrue(craftable.contains(entry.get().asItem()), "no recipe makes " + entry.getId());
        }
        helper.succeed();
    }

    /**
     * Every size with a smaller predecessor has a crafting recipe that takes the next smaller size.
     */
    @GameTest(template = FLOOR)
    public static void largerSizesAreCraftedFromTheNextSmallerSize(GameTestHelper helper) {
        for (PropellerType type : PropellerType.values()) {
            PropellerType previous = type.previousSize();
            // The smallest size has no predecessor and needs no such recipe.
            if (previous == null) {
                continue;
            }
            Item result = CPBlocks.get(type).get().asItem();
            ItemStack input = new ItemStack(CPBlocks.get(previous).get());

            boolean found = false;
            for (RecipeHolder<?> holder : helper.getLevel().getRecipeManager().getRecipes()) {
                Recipe<?> recipe = holder.value();
                // Only crafting recipes count here, unlike the test above, which also accepts
                // smithing.
                if (recipe.getType() != RecipeType.CRAFTING
                        || !recipe.getResultItem(helper.getLevel().registryAccess()).is(result)) {
                    continue;
                }
                // Any ingredient that accepts the smaller size counts, other ingredients may be present.
                if (recipe.getIngredients().stream().anyMatch(ingredient -> ingredient.test(input))) {
                    found = true;
                }
            }
            helper.assertTrue(found, type.id() + " must be crafted from " + previous.id());
        }
        helper.succeed();
    }

    // ------------------------------------------------------------------
    // Base: can it really be removed, and what shape is left behind?
    // ------------------------------------------------------------------

    /**
     * Sneak + click toggles the square plate, a plain click leaves it alone. The clicks go
     * through {@code useWithoutItem}, the same path a player's click takes.
     */
    @GameTest(template = FLOOR)
    public static void sneakClickTogglesTheSquareBase(GameTestHelper helper) {
        helper.setBlock(CENTER, facingUp(CPBlocks.HELICOPTER_ROTOR));
        BlockPos absolute = helper.absolutePos(CENTER);
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(absolute), Direction.UP, absolute, false);

        player.setShiftKeyDown(false);
        // The click is sent straight to the state's useWithoutItem, with a hit at the block centre
        // from above.
        helper.getBlockState(CENTER).useWithoutItem(helper.getLevel(), player, hit);
        helper.assertTrue(helper.getBlockState(CENTER).getValue(CPPropellerBlock.BASE),
                "a plain click must keep the base");

        player.setShiftKeyDown(true);
        helper.getBlockState(CENTER).useWithoutItem(helper.getLevel(), player, hit);
        BlockState bare = helper.getBlockState(CENTER);
        helper.assertTrue(!bare.getValue(CPPropellerBlock.BASE), "a sneak click must hide the base");

        // Without the base, the foot of the shape must shrink to the flange.
        // Checked against the plate's own corner volume - "a smaller shape" by itself
        // cannot tell whether the base is really gone.
        VoxelShape corner = Shapes.box(0, 0, 0, 0.2, 0.1, 0.2);
        // The default state has BASE set, as the plain-click check above shows. If CENTER no
        // longer holds a propeller, the empty shape makes the next assertion fail.
        VoxelShape withBase = helper.getBlockState(CENTER).getBlock() instanceof CPPropellerBlock
                ? CPBlocks.HELICOPTER_ROTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP)
                .getShape(helper.getLevel(), absolute) : Shapes.empty();
        helper.assertTrue(Shapes.joinIsNotEmpty(withBase, corner, BooleanOp.AND),
                "the square plate must fill the corner");
        helper.assertTrue(!Shapes.joinIsNotEmpty(bare.getShape(helper.getLevel(), absolute), corner, BooleanOp.AND),
                "without the base the foot of the shape must shrink to the flange, shape is "
                        + bare.getShape(helper.getLevel(), absolute).bounds());

        // The block entity survives the toggle.
        helper.assertTrue(helper.getBlockEntity(CENTER) instanceof VariablePitchPropellerBlockEntity,
                "the block entity must survive the toggle");

        // And it comes back the other way.
        helper.getBlockState(CENTER).useWithoutItem(helper.getLevel(), player, hit);
        helper.assertTrue(helper.getBlockState(CENTER).getValue(CPPropellerBlock.BASE),
                "a second sneak click restores it");
        helper.succeed();
    }

    /**
     * Every propeller in every facing, with and without base: the shapes must be non-empty,
     * stay inside the block, keep the collision inside the selection and turn with the facing.
     */
    @GameTest(template = FLOOR)
    public static void shapesTurnWithTheFacingAndCollisionStaysInsideSelection(GameTestHelper helper) {
        BlockPos absolute = helper.absolutePos(CENTER);
        for (BlockEntry<? extends CPPropellerBlock> entry : ALL) {
            for (Direction facing : Direction.values()) {
                for (boolean base : new boolean[] {true, false}) {
                    BlockState state = entry.getDefaultState()
                            .setValue(BlockStateProperties.FACING, facing)
                            .setValue(CPPropellerBlock.BASE, base);

                    VoxelShape selection = state.getShape(helper.getLevel(), absolute);
                    VoxelShape collisionAndOutline = state.getCollisionShape(helper.getLevel(), absolute);
                    String what = entry.getId() + " " + facing + (base ? "" : " bare");

                    helper.assertTrue(!selection.isEmpty() && !collisionAndOutline.isEmpty(),
                            what + ": empty shape");

                    // The selection must stay inside the block, and the part of the collision
                    // inside the block must stay inside the selection.
                    net.minecraft.world.phys.AABB box = selection.bounds();
                    // This tolerance covers floating-point rounding in the shape bounds.
                    double eps = 1.0e-6;
                    helper.assertTrue(box.minX >= -eps && box.minY >= -eps && box.minZ >= -eps
                                    && box.maxX <= 1 + eps && box.maxY <= 1 + eps && box.maxZ <= 1 + eps,
                            what + ": outside the block " + box);
                    // Only the part of the collision inside the unit block is checked, so
                    // collision may reach outside the block. Inside the block, none of it may lie
                    // outside the selection.
                    helper.assertTrue(!Shapes.joinIsNotEmpty(Shapes.join(collisionAndOutline, Shapes.block(), BooleanOp.AND),
                                    selection, BooleanOp.ONLY_FIRST),
                            what + ": collision leaves the selection");

                    // The hub on the facing side, the base on the shaft side.
                    net.minecraft.core.Direction.Axis axis = facing.getAxis();
                    boolean positive = facing.getAxisDirection() == net.minecraft.core.Direction.AxisDirection.POSITIVE;
                    // For facing UP the selection must reach above y = 0.55, and for DOWN it must
                    // reach below y = 0.45.
                    helper.assertTrue(positive ? selection.max(axis) > 0.55 : selection.min(axis) < 0.45,
                            what + ": hub on the wrong side");
                    // The shape must also touch the opposite face: facing UP means min y is 0 and
                    // facing DOWN means max y is 1. This holds for the bare shape as well.
                    helper.assertTrue(positive ? Math.abs(selection.min(axis)) < 1.0e-6
                                    : Math.abs(selection.max(axis) - 1) < 1.0e-6,
                            what + ": base not on the shaft side");
                }
            }
        }
        helper.succeed();
    }
}
