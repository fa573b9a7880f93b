// The stand-in host's resource lookup: finds the game's resource files on the class path (the stand-in host's own machinery).
package host;

import net.minecraft.resources.ResourceLocation;

/** Resource files, looked up where the game finds them: in the resources on the class path. */
public final class Resources {
    private Resources() {
    }

    /**
     * The model {@code location}, whose file is {@code assets/<namespace>/models/<path>.json};
     * throws IllegalStateException when the resources do not hold it.
     */
    public static ResourceLocation existingModel(ResourceLocation location) {
        String file = "assets/" + location.getNamespace() + "/models/" + location.getPath() + ".json";
        if (Resources.class.getClassLoader().getResource(file) == null) {
            throw new IllegalStateException("Model " + location + " does not exist: no " + file + " in the resources");
        }
        return location;
    }
}
