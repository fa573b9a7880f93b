// Stand-in for NeoForge's ModList (plain stand-in of the host loader).
package net.neoforged.fml;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/** The ids of the loaded mods; null until the loader has filled it. */
public final class ModList {
    @Nullable private static ModList instance;
    private final Set<String> ids;

    private ModList(Set<String> ids) {
        this.ids = ids;
    }

    @Nullable
    public static ModList get() {
        return instance;
    }

    /** Stand-in: called once by the host loader. */
    public static void of(List<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    public Set<String> ids() {
        return ids;
    }
}
