// Stand-in for Minecraft's HolderLookup (plain stand-in of the host game).
package net.minecraft.core;

/** Lookups of registry entries; here the static registries serve every lookup. */
public interface HolderLookup {
    /** What save, load and recipe calls receive; the stand-in registries are static, so it holds nothing. */
    interface Provider {
        Provider STATIC = new Provider() {
        };
    }
}
