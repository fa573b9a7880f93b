// Stand-in for Minecraft's Fluids (plain stand-in of the host game).
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

/** The fluids: none and water. */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid("minecraft:empty", Set.of(), true);
    public static final Fluid WATER = new Fluid("minecraft:water", Set.of(FluidTags.WATER), false);

    private Fluids() {}
}
