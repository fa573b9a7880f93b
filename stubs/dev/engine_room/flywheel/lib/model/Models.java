// Stand-in for Flywheel's Models (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import host.Resources;

public final class Models {
    private Models() {
    }

    public static Model partial(PartialModel partial) {
        return new Model(Resources.existingModel(partial.modelLocation()).toString());
    }
}
