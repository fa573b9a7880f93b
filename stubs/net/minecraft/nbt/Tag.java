// Stand-in for Minecraft's NBT Tag (plain stand-in of the host game).
package net.minecraft.nbt;

/** A saved value. */
public interface Tag {
    Tag copy();
}
