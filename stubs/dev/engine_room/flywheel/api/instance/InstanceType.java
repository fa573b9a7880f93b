// Stand-in for Flywheel's InstanceType (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.model.Model;

/** Makes the instances of one kind for a model. */
@FunctionalInterface
public interface InstanceType<I extends Instance> {
    I create(Model model);
}
