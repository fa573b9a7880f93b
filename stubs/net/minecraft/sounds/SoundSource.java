// Stand-in for Minecraft's SoundSource (plain stand-in of the host game).
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    BLOCKS
}
