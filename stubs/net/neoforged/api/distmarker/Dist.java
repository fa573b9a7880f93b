// Stand-in for NeoForge's Dist (plain stand-in of the host loader).
package net.neoforged.api.distmarker;

/** The physical side the game runs on. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
