// Stand-in for Flywheel's VisualizationManager (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** The visuals of one level: created from the visualizer bound to each block entity type. */
public final class VisualizationManager {
    private static final Map<Level, VisualizationManager> MANAGERS = new WeakHashMap<>();

    private final Map<BlockEntity, AbstractBlockEntityVisual<?>> visuals = new LinkedHashMap<>();
    private final Map<BlockEntity, VisualizationContext> contexts = new LinkedHashMap<>();

    public static boolean supportsVisualization(@Nullable Level level) {
        return level != null && MANAGERS.containsKey(level);
    }

    @Nullable
    public static VisualizationManager get(@Nullable Level level) {
        return MANAGERS.get(level);
    }

    /** Stand-in: turns visualization on for a level (off by default, when renderers draw). */
    public static VisualizationManager enable(Level level) {
        return MANAGERS.computeIfAbsent(level, l -> new VisualizationManager());
    }

    /** Stand-in: turns visualization off again, deleting the visuals. */
    public static void disable(Level level) {
        VisualizationManager manager = MANAGERS.remove(level);
        if (manager != null) manager.visuals.keySet().stream().toList().forEach(manager::remove);
    }

    /** Creates the visual bound to the block entity's type; false when it has none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean add(BlockEntity be, float partialTick) {
        SimpleBlockEntityVisualizer.Factory factory = SimpleBlockEntityVisualizer.get(be.getType());
        if (factory == null || visuals.containsKey(be)) return factory != null;
        VisualizationContext context = new VisualizationContext();
        AbstractBlockEntityVisual<?> visual = factory.create(context, be, partialTick);
        visuals.put(be, visual);
        contexts.put(be, context);
        visual.updateLight(partialTick);
        return true;
    }

    public void remove(BlockEntity be) {
        AbstractBlockEntityVisual<?> visual = visuals.remove(be);
        contexts.remove(be);
        if (visual != null) visual.delete();
    }

    public void beginFrame(DynamicVisual.Context context) {
        for (AbstractBlockEntityVisual<?> visual : visuals.values())
            if (visual instanceof SimpleDynamicVisual dynamic) dynamic.beginFrame(context);
    }

    @Nullable
    public VisualizationContext context(BlockEntity be) {
        return contexts.get(be);
    }
}
