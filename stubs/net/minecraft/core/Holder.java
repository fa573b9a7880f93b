// Stand-in for Minecraft's Holder (plain stand-in of the host game).
package net.minecraft.core;

/** A reference to a registry entry. */
public interface Holder<T> {
    T value();

    boolean isBound();
}
