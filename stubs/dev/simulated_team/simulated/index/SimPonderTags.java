// Stand-in for Simulated's SimPonderTags (small working replacement of the library).
package dev.simulated_team.simulated.index;

import net.minecraft.resources.ResourceLocation;

/** Simulated's ponder tags the mod adds to. */
public final class SimPonderTags {
    public static final ResourceLocation PHYSICS_BEHAVIOR = ResourceLocation.fromNamespaceAndPath("simulated", "physics_behavior");
    public static final ResourceLocation THRUST_PRODUCING_BLOCKS = ResourceLocation.fromNamespaceAndPath("simulated", "thrust_producing_blocks");

    private SimPonderTags() {
    }
}
