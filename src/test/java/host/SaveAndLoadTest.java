/*
 * Each test places one block at a fixed position in a fresh ServerLevel, powers it from a
 * neighbouring redstone block and ticks it. It then saves the block entity to a tag and loads that
 * tag into a new block entity of the same type. Each test compares one piece of state before and
 * after that round trip. The mod is loaded once for the class, before any level is built.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.control.Tilt;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;
import dev.garvotec.createpropellers.registry.CPBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Save and load: a block entity's state written to its tag is read back by a new block entity. */
class SaveAndLoadTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * JUnit makes a new instance per test method by default, so each test gets its own level and
     * blocks placed at AT never carry over.
     */
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void load() {
        Loader.load(false, true);
    }

    /**
     * The block is set before its powering neighbour, and the ticks let state that builds over
     * time, such as steering or obstruction, settle before the caller reads it.
     */
    private BlockEntity place(BlockState state, Direction poweredSide, int ticks) {
        level.setBlock(AT, state, Block.UPDATE_ALL);
        level.setBlock(AT.relative(poweredSide), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        for (int i = 0; i < ticks; i++) level.tick();
        return level.getBlockEntity(AT);
    }

    /**
     * Only for propeller blocks, whose state has FACING.
     */
    private static BlockState up(BlockEntry<?> entry) {
        return entry.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP);
    }

    /**
     * The copy is created from the saved entity's own type and block state at the same position,
     * so the tag is the only way state reaches it; the cast assumes create returns the same class
     * as saved.
     */
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T reload(T saved) {
        var tag = saved.saveWithoutMetadata(level.registryAccess());
        T copy = (T) saved.getType().create(AT, saved.getBlockState());
        copy.loadWithComponents(tag, level.registryAccess());
        return copy;
    }

    @Test
    void aSteeredPropellerKeepsItsSteeringTarget() {
        CPPropellerBlockEntity saved = (CPPropellerBlockEntity) place(up(CPBlocks.MARINE_PROPELLER), Direction.EAST, 5);
        // Checking that the target is not Tilt.ZERO first keeps the round trip meaningful, since a
        // default value would survive any load.
        assertNotEquals(Tilt.ZERO, saved.getSteeringTarget());
        assertEquals(saved.getSteeringTarget(), reload(saved).getSteeringTarget());
    }

    @Test
    void anObstructedLargePropellerStaysObstructed() {
        // Stone two blocks east of the hub lies within the 2 block clearance the large propeller
        // needs, so after 30 powered ticks it must already report obstruction before the save.
        level.setBlock(AT.east(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        CPPropellerBlockEntity saved = (CPPropellerBlockEntity) place(up(CPBlocks.LARGE_PROPELLER), Direction.DOWN, 30);
        assertTrue(saved.isObstructed());
        assertTrue(reload(saved).isObstructed());
    }

    @Test
    void aVariablePitchPropellerKeepsItsSignalAndPitchSetting() {
        VariablePitchPropellerBlockEntity saved =
                (VariablePitchPropellerBlockEntity) place(up(CPBlocks.VARIABLE_PITCH_PROPELLER), Direction.EAST, 5);
        // The setting changes after placing and ticking, so only the save can carry -40 into the
        // copy; the signal of 15 comes from the redstone block east.
        saved.getBehaviour(ScrollValueBehaviour.TYPE).setValue(-40);
        VariablePitchPropellerBlockEntity loaded = reload(saved);
        assertEquals(15, loaded.getRedstoneSignal());
        assertEquals(saved.targetPitch(), loaded.targetPitch());
    }

    @Test
    void aRudderKeepsItsSteer() {
        BlockState north = CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH);
        RudderBlockEntity saved = (RudderBlockEntity) place(north, Direction.EAST, 5);
        // A redstone block east of a north-facing rudder gives a steer of +15.
        assertEquals(15, saved.getSteer());
        assertEquals(15, reload(saved).getSteer());
    }
}
