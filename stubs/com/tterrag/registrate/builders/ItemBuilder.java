// Stand-in for Registrate's ItemBuilder (small working replacement of the library).
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Builds one item, with its model generator, then registers it. */
public class ItemBuilder<T extends Item, P> {
    private final CreateRegistrate owner;
    private final P parent;
    private final String name;
    private final NonNullFunction<Item.Properties, T> factory;
    private final ItemEntry<T> entry;
    private final DataGenContext<Item, T> context;

    /**
     * No item model is queued by default, unlike Registrate, whose item builders start with a
     * generated model, and a parent block model for block items, until model replaces it.
     */
    public ItemBuilder(CreateRegistrate owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.entry = new ItemEntry<>(id);
        this.context = new DataGenContext<>(entry, id);
    }

    public ItemBuilder<T, P> model(NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> cons) {
        owner.addDataGenerator(ProviderType.ITEM_MODEL, p -> cons.accept(context, p));
        return this;
    }

    public ItemEntry<T> register() {
        return owner.register(Registries.ITEM, name, () -> factory.apply(new Item.Properties()), entry);
    }

    public P build() {
        register();
        return parent;
    }
}
