// Stand-in for Create's AllCreatePonderTags (small working replacement of the library).
package com.simibubi.create.infrastructure.ponder;

import net.minecraft.resources.ResourceLocation;

/** Create's ponder tags the mod adds to. */
public final class AllCreatePonderTags {
    public static final ResourceLocation KINETIC_APPLIANCES = ResourceLocation.fromNamespaceAndPath("create", "kinetic_appliances");

    private AllCreatePonderTags() {
    }
}
