// Stand-in for Create's AllPartialModels (plain stand-in of the render part).
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class AllPartialModels {
    /** Half a shaft, authored pointing SOUTH from the block centre. */
    public static final PartialModel SHAFT_HALF = PartialModel.of(ResourceLocation.fromNamespaceAndPath("create", "block/shaft_half"));

    private AllPartialModels() {
    }
}
