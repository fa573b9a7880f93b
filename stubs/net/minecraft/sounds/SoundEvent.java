// Stand-in for Minecraft's SoundEvent (plain stand-in of the host game).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound the game can play, by id. */
public final class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
