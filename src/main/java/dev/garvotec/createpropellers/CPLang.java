package dev.garvotec.createpropellers;

import java.util.Locale;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.network.chat.MutableComponent;

/**
 * The mod's text helper: Catnip's {@link LangBuilder} in this mod's namespace, so a key such as
 * "goggles.medium" resolves as "createpropellers.goggles.medium".
 */
public final class CPLang {

    private CPLang() {
    }

    public static LangBuilder builder() {
        return new LangBuilder(CreatePropellers.MOD_ID);
    }

    public static LangBuilder translate(String key, Object... args) {
        return builder().translate(key, args);
    }

    public static MutableComponent translateDirect(String key, Object... args) {
        return translate(key, args).component();
    }

    /** A fraction as a whole percentage, e.g. 0.853 gives "85%". */
    public static LangBuilder percent(double fraction) {
        return builder().text(String.format(Locale.ROOT, "%d%%", Math.round(fraction * 100)));
    }
}
