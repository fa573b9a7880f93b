/*
 * Defines a rudder block that has a horizontal FACING and a WATERLOGGED flag. Placement sets both
 * properties from the player's view and the fluid at the clicked position. A wrench steps FACING
 * clockwise on the server. The shape follows FACING, and a waterlogged rudder reports still water
 * as its fluid. Neighbour changes reach the block entity through updateSignals, and that block
 * entity is the single registered RUDDER type.
 */
package dev.garvotec.createpropellers.content.rudder;

import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import dev.garvotec.createpropellers.registry.CPBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The rudder: a blade facing one horizontal direction, steered by redstone on its two side faces.
 * It can be waterlogged, and a wrench turns it a quarter turn clockwise.
 */
public class RudderBlock extends Block implements IBE<RudderBlockEntity>, IWrenchable {

    /**
     * Only the four horizontal directions. Up and down can never occur, so the shape lookup and
     * the wrench turn only need to handle those four.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RudderBlock(Properties properties) {
        super(properties);
        // Only WATERLOGGED gets a default here. A placed rudder always has its FACING set by
        // getStateForPlacement.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACING, BlockStateProperties.WATERLOGGED));
    }

    /** Faces the way the player looks, waterlogged when placed into water. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FluidState.is(Fluids.WATER) matches only the water source fluid. Placing the rudder into
        // flowing water therefore leaves it dry.
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection())
                .setValue(BlockStateProperties.WATERLOGGED,
                        context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));
    }

    /** A quarter turn clockwise about the vertical axis, whatever face was clicked. */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        if (!level.isClientSide) {
            // The turn always runs NORTH, then EAST, SOUTH, WEST and back to NORTH. Four wrench
            // clicks bring the rudder back to where it started.
            level.setBlock(context.getClickedPos(), state.setValue(FACING, state.getValue(FACING).getClockWise()),
                    Block.UPDATE_ALL);
        }
        // SUCCESS on the client as well makes the click count there. Only the server changed the
        // state, and UPDATE_ALL sends that change to clients.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return RudderShapes.get(state.getValue(FACING));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // getSource(false) is a still water source, not a falling one. A waterlogged rudder
        // therefore looks like standing water.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos,
                                   boolean isMoving) {
        super.neighborChanged(state, level, pos, neighbor, fromPos, isMoving);
        // The super call runs first. The block entity then refreshes its redstone inputs, if it
        // exists, which is how a signal on a side face reaches the steering.
        withBlockEntityDo(level, pos, RudderBlockEntity::updateSignals);
    }

    @Override
    public Class<RudderBlockEntity> getBlockEntityClass() {
        return RudderBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RudderBlockEntity> getBlockEntityType() {
        // Every rudder shares this one registered block entity type, unlike the propellers, which
        // have a type each.
        return CPBlockEntityTypes.RUDDER.get();
    }
}
