// Stand-in for Create's AllConfigs (small working replacement of the library).
package com.simibubi.create.infrastructure.config;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Create's server config, at its defaults: the stand-in game has no Create config file. */
public final class AllConfigs {
    private static CServer server;

    private AllConfigs() {
    }

    /**
     * Built and cached on the first call here, from defaults only; in Create the server config is
     * created and registered when the mod is constructed, and then read from the world's server
     * config file.
     */
    public static synchronized CServer server() {
        if (server == null) {
            CServer config = new CServer();
            ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
            config.registerAll(builder);
            config.specification = builder.build();
            config.specification.load(null);
            server = config;
        }
        return server;
    }

    public static class CServer extends ConfigBase {
        public final CKinetics kinetics = nested(0, CKinetics::new, "Parameters and abilities of Create's kinetic mechanisms");

        @Override
        public String getName() {
            return "server";
        }
    }

    public static class CKinetics extends ConfigBase {
        public final ConfigInt maxRotationSpeed = i(256, 64, Integer.MAX_VALUE, "maxRotationSpeed",
                "Maximum allowed rotation speed for any Kinetic Block.");

        @Override
        public String getName() {
            return "kinetics";
        }
    }
}
