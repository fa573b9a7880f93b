// Stand-in for Minecraft's ChatFormatting (plain stand-in of the host game).
package net.minecraft;

/** The text colours and formats the mod names; the stand-in's text is plain, so they have no effect. */
public enum ChatFormatting {
    AQUA, BOLD, DARK_GRAY, GOLD, GRAY, RED
}
