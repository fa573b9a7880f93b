// Stand-in for Flywheel's VisualizationContext (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.model.Model;

import java.util.ArrayList;
import java.util.List;

/** What one visual builds with; it hands out instancers and keeps every instance they made, in order. */
public final class VisualizationContext {
    private final List<Instance> instances = new ArrayList<>();

    public <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model) {
        return () -> {
            I instance = type.create(model);
            instances.add(instance);
            return instance;
        };
    }

    public List<Instance> instances() {
        return instances;
    }
}
