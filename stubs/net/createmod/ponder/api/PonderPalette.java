// Stand-in for Ponder's PonderPalette (small working replacement of the library).
package net.createmod.ponder.api;

/** Colours of ponder overlays: texts and outlines. */
public enum PonderPalette {
    WHITE, RED, GREEN
}
