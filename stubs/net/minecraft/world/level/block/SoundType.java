// Stand-in for Minecraft's SoundType (plain stand-in of the host game).
package net.minecraft.world.level.block;

/** The set of sounds a block makes; the stand-in game makes no block sounds. */
public class SoundType {
    public static final SoundType GLASS = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType COPPER = new SoundType();
    public static final SoundType NETHERITE_BLOCK = new SoundType();
}
