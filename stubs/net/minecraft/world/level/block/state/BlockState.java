// Stand-in for Minecraft's BlockState (plain stand-in of the host game).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of property values of a block; the block's behaviour is reached through it. */
public class BlockState {
    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() {
        return definition.getOwner();
    }

    public boolean is(Block block) {
        return getBlock() == block;
    }

    public boolean isAir() {
        return getBlock().properties.isAir;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException(this + " has no property " + property);
        }
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException(this + " has no property " + property);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException(value + " is not a value of " + property + " in " + this);
        }
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return definition.stateFor(m);
    }

    /** The next value of the property, wrapping round. */
    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        var all = property.getPossibleValues();
        return setValue(property, all.get((all.indexOf(getValue(property)) + 1) % all.size()));
    }

    public FluidState getFluidState() {
        return getBlock().getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return getBlock() instanceof net.minecraft.world.level.block.EntityBlock;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getBlock().getShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getBlock().getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return getBlock().getSignal(this, level, pos, direction);
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return getBlock().canBeReplaced(this, context);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock().useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean isMoving) {
        getBlock().onPlace(this, level, pos, old, isMoving);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        getBlock().onRemove(this, level, pos, newState, isMoving);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean isMoving) {
        getBlock().neighborChanged(this, level, pos, neighbor, fromPos, isMoving);
    }

    @Override
    public String toString() {
        // Properties are listed in the order they were added to the builder, whereas Minecraft's
        // states keep them sorted by name.
        String props = values.keySet().stream().map(p -> p.getName() + "=" + valueName(p))
                .collect(Collectors.joining(","));
        return getBlock() + (props.isEmpty() ? "" : "[" + props + "]");
    }

    private <T extends Comparable<T>> String valueName(Property<T> property) {
        return property.getName(getValue(property));
    }
}
