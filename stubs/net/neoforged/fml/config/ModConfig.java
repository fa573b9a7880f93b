// Stand-in for NeoForge's ModConfig (plain stand-in of the host loader).
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A config spec registered by a mod, with its type and file name. */
public class ModConfig {
    public enum Type {
        CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** The file name, e.g. createpropellers-server.toml. */
    public String getFileName() {
        return modId + "-" + type.extension() + ".toml";
    }
}
