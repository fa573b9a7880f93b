// Stand-in for Create's CreateSceneBuilder (small working replacement of the library).
package com.simibubi.create.foundation.ponder;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;

/** Ponder's scene builder with Create's world instructions: kinetic speeds. */
public class CreateSceneBuilder extends SceneBuilder {

    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder.getScene());
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        /** Sets the speed of every kinetic block entity in the selection. */
        public void setKineticSpeed(Selection selection, float speed) {
            forEachBlockEntity(selection, be -> {
                if (be instanceof KineticBlockEntity kinetic) {
                    kinetic.setSpeed(speed);
                }
            });
        }
    }
}
