// Stand-in for Minecraft's Fluid (plain stand-in of the host game).
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** A kind of fluid, with its source and flowing states. */
public class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState source;

    Fluid(String name, Set<TagKey<Fluid>> tags, boolean empty) {
        this.name = name;
        this.tags = tags;
        this.source = new FluidState(this, !empty);
    }

    public FluidState defaultFluidState() {
        return source;
    }

    /** The source state; falling water is a source too, so the flag changes nothing here. */
    public FluidState getSource(boolean falling) {
        return source;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
