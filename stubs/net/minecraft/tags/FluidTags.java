// Stand-in for Minecraft's FluidTags (plain stand-in of the host game).
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** The fluid tags; water's fluid is in WATER. */
public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("fluid")),
            ResourceLocation.withDefaultNamespace("water"));

    private FluidTags() {}
}
