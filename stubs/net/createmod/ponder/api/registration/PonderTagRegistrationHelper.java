// Stand-in for Ponder's PonderTagRegistrationHelper (small working replacement of the library).
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

/** Puts items into ponder tags, keyed by item id through a key function. */
public final class PonderTagRegistrationHelper<T> {
    private final String namespace;
    private final Function<T, ResourceLocation> keys;

    public PonderTagRegistrationHelper(String namespace, Function<T, ResourceLocation> keys) {
        this.namespace = namespace;
        this.keys = keys;
    }

    public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
        return new PonderTagRegistrationHelper<>(namespace, keyGen.andThen(keys));
    }

    public TagBuilder addToTag(ResourceLocation tag) {
        return new TagBuilder(tag);
    }

    public final class TagBuilder {
        private final ResourceLocation tag;

        private TagBuilder(ResourceLocation tag) {
            this.tag = tag;
        }

        public TagBuilder add(T item) {
            PonderIndex.addToTag(namespace, tag, keys.apply(item));
            return this;
        }
    }
}
