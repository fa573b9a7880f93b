// Stand-in for Minecraft's InteractionResult (plain stand-in of the host game).
package net.minecraft.world;

/** The outcome of a use. */
public enum InteractionResult {
    SUCCESS, PASS, FAIL
}
