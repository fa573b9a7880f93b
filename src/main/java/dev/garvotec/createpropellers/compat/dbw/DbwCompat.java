package dev.garvotec.createpropellers.compat.dbw;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.compat.dbw.impl.DbwBridge;

import java.util.Optional;

import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// The Drive-By-Wire integration: propellers and rudders become sources on its wire network.
///
/// The bridge is only installed when Drive-By-Wire is loaded and its API matches what
/// [DbwProbe] expects.
public final class DbwCompat {
    /**
     * The id looked up in the mod list.
     */
    public static final String MOD_ID = "drivebywire";

    private static final Logger LOGGER = LoggerFactory.getLogger(CreatePropellers.MOD_ID);

    private DbwCompat() {
    }

    // Holder class, so detection runs lazily on the first call to isUsable.
    private static final class Detected {
        /**
         * Evaluated once, on first access; the result holds for the rest of the run.
         */
        static final boolean USABLE = detect();
    }

    /// Whether Drive-By-Wire is loaded and the API we were built against is still there (see [DbwProbe]).
    public static boolean isUsable() {
        return Detected.USABLE;
    }

    /// Installs the bridge when Drive-By-Wire is usable, and logs either way.
    public static void init() {
        if (!isUsable()) {
            LOGGER.info("Drive-By-Wire not found: the cable channels of propellers are off");
            return;
        }

        // Reached only when the mod is loaded and the probe found no problem.
        DbwBridge.install();
        LOGGER.info("Drive-By-Wire found: propellers and rudders are cable sources ({} channels)",
                PropellerTelemetry.ALL_CHANNELS.size());
    }

    private static boolean detect() {
        ModList mods = ModList.get();
        // A missing mod list counts as the mod not being loaded.
        if (mods == null || !mods.isLoaded(MOD_ID)) {
            return false;
        }

        // Looks the classes up through this class's own loader.
        Optional<String> problem = DbwProbe.problem(DbwCompat.class.getClassLoader());
        if (problem.isPresent()) {
            LOGGER.warn("Drive-By-Wire is installed but not compatible with this version of" +
                            " Create: Propellers, the cable channels are off: {}",
                    problem.get());
            return false;
        }

        return true;
    }
}
