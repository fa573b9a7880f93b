// Stand-in for NeoForge's FMLEnvironment (plain stand-in of the host loader).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The side this run is; the host loader sets it before the mod is constructed. */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
