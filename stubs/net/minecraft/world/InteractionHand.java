// Stand-in for Minecraft's InteractionHand (plain stand-in of the host game).
package net.minecraft.world;

/** The hand a player uses. */
public enum InteractionHand {
    MAIN_HAND
}
