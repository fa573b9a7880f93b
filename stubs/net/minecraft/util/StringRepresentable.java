// Stand-in for Minecraft's StringRepresentable (plain stand-in of the host game).
package net.minecraft.util;

/** A value with a lower-case name, as used in block state properties. */
public interface StringRepresentable {
    String getSerializedName();
}
