// Stand-in for Flywheel's AbstractBlockEntityVisual (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.FrustumIntersection;

/** The instanced form of one block entity. The render origin is the world origin. */
public abstract class AbstractBlockEntityVisual<T extends BlockEntity> {
    /** Stand-in light: full sky and block light, packed as block | sky << 16 (each 0..15 << 4). */
    public static final int FULL_BRIGHT = 0xF000F0;

    protected final VisualizationContext visualizationContext;
    protected final T blockEntity;
    protected final BlockState blockState;
    protected final BlockPos pos;
    protected final Level level;

    public AbstractBlockEntityVisual(VisualizationContext context, T blockEntity, float partialTick) {
        this.visualizationContext = context;
        this.blockEntity = blockEntity;
        this.blockState = blockEntity.getBlockState();
        this.pos = blockEntity.getBlockPos();
        this.level = blockEntity.getLevel();
    }

    protected VisualizationContext instancerProvider() {
        return visualizationContext;
    }

    public BlockPos getVisualPosition() {
        return pos;
    }

    public boolean isVisible(FrustumIntersection frustum) {
        return frustum.testAab(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    protected void relight(FlatLit... instances) {
        relight(pos, instances);
    }

    /**
     * The stub ignores the position and the level and gives every instance FULL_BRIGHT, while
     * Flywheel reads the packed light of the level at that position.
     */
    protected void relight(BlockPos at, FlatLit... instances) {
        for (FlatLit instance : instances) instance.light(FULL_BRIGHT);
    }

    public abstract void updateLight(float partialTick);

    public abstract void collectCrumblingInstances(Consumer<Instance> consumer);

    protected abstract void _delete();

    public final void delete() {
        _delete();
    }
}
