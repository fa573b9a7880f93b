// Stand-in for Minecraft's GameType (plain stand-in of the host game).
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE;
}
