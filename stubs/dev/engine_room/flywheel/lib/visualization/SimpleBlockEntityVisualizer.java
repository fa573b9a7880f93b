// Stand-in for Flywheel's SimpleBlockEntityVisualizer (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

/** Binds a block entity type to the factory of its visual. */
public final class SimpleBlockEntityVisualizer {
    private static final Map<BlockEntityType<?>, Factory<?>> FACTORIES = new HashMap<>();

    private SimpleBlockEntityVisualizer() {
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        AbstractBlockEntityVisual<? super T> create(VisualizationContext context, T blockEntity, float partialTick);
    }

    public static <T extends BlockEntity> void register(BlockEntityType<T> type, Factory<T> factory) {
        FACTORIES.put(type, factory);
    }

    @Nullable
    public static Factory<?> get(BlockEntityType<?> type) {
        return FACTORIES.get(type);
    }
}
