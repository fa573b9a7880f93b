// Stand-in for Registrate's RegistryEntry (small working replacement of the library).
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/** An entry a Registrate registers; get() resolves it from its registry and throws before registration. */
public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {

    public RegistryEntry(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        super(ResourceKey.create(registry, id));
    }
}
