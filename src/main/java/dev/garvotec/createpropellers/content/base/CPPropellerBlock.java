/*
 * Defines the propeller block shared by every propeller type. The shapes and the block entity type
 * are both looked up from the type stored at construction. An extra BASE state property is added,
 * and an empty-hand sneak click flips it on the server. The selection and collision shapes are
 * chosen from the type's family, the BASE value and the facing. A neighbour change asks the block
 * entity, if there is one, to refresh its signals.
 */
package dev.garvotec.createpropellers.content.base;

import com.simibubi.create.foundation.block.IBE;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.registry.CPBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A propeller block of one {@link PropellerType}: Aeronautics' propeller with this mod's block
 * entity, its family's shapes and a square base plate that a sneak click hides or shows.
 */
public class CPPropellerBlock extends BasePropellerBlock implements IBE<CPPropellerBlockEntity> {

    /** Whether the square base plate is shown; on by default. */
    public static final BooleanProperty BASE = BooleanProperty.create("base");

    /**
     * Fixed at construction. It picks both the shapes, through its family, and the block entity
     * type, so one class serves every propeller type.
     */
    private final PropellerType type;

    public CPPropellerBlock(Properties properties, PropellerType type) {
        super(properties);
        this.type = type;
        // Runs after the superclass constructor so it starts from that default state and only adds
        // BASE.
        registerDefaultState(defaultBlockState().setValue(BASE, true));
    }

    public PropellerType getPropellerType() {
        return type;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // BASE is added to the builder before the superclass adds its own properties, such as
        // FACING, so all of them end up in one state definition.
        super.createBlockStateDefinition(builder.add(BASE));
    }

    /** A sneak click with an empty hand toggles the base; the block entity stays. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // A click without sneaking passes, so the click can be handled elsewhere.
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        // Only the server writes the new state, and UPDATE_ALL sends it to clients. Returning
        // SUCCESS on both sides makes the click count there as well.
        if (!level.isClientSide) level.setBlock(pos, state.cycle(BASE), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return PropellerShapes.selection(type.family(), state.getValue(BASE), state.getValue(FACING));
    }

    /** Families with two discs also collide with the upper hub above the block. */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A family with one disc uses the plain collision shape. One with two or more also blocks
        // the space of the upper hub above the block.
        return type.family().discCount() >= 2
                ? PropellerShapes.collisionWithUpperHub(type.family(), state.getValue(BASE), state.getValue(FACING))
                : PropellerShapes.collision(type.family(), state.getValue(BASE), state.getValue(FACING));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos,
                                   boolean isMoving) {
        super.neighborChanged(state, level, pos, neighbor, fromPos, isMoving);
        // The superclass handles the neighbour change first. withBlockEntityDo then runs
        // updateSignals only when a block entity of this type is present.
        withBlockEntityDo(level, pos, CPPropellerBlockEntity::updateSignals);
    }

    @Override
    public Class<CPPropellerBlockEntity> getBlockEntityClass() {
        return CPPropellerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CPPropellerBlockEntity> getBlockEntityType() {
        // Each propeller type has its own registered block entity type, and this looks it up on
        // every call.
        return CPBlockEntityTypes.forType(type).get();
    }
}
