// Stand-in for Registrate's BlockBuilder (small working replacement of the library).
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Builds one block: its properties, data generators, optional item, then registers it; P is the builder's owner type. */
public class BlockBuilder<T extends Block, P> {
    private final CreateRegistrate owner;
    private final String name;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private final BlockEntry<T> entry;
    private final DataGenContext<Block, T> context;
    private NonNullSupplier<BlockBehaviour.Properties> initialProperties = BlockBehaviour.Properties::of;
    private NonNullUnaryOperator<BlockBehaviour.Properties> properties = p -> p;

    /**
     * Only the default English name is queued here; Registrate's block builders also start with a
     * default cube blockstate and a drop-itself loot table, which this stub never adds.
     */
    public BlockBuilder(CreateRegistrate owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.entry = new BlockEntry<>(id);
        this.context = new DataGenContext<>(entry, id);
        // Registrate's default English name, e.g. "Copper Propeller".
        owner.addDataGenerator(ProviderType.LANG,
                p -> p.add(entry.get().getDescriptionId(), RegistrateLangProvider.toEnglishName(name)));
    }

    public CreateRegistrate getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    /** Starts from a copy of the properties of the given block. */
    public BlockBuilder<T, P> initialProperties(NonNullSupplier<? extends Block> block) {
        initialProperties = () -> BlockBehaviour.Properties.ofFullCopy(block.get());
        return this;
    }

    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
        NonNullUnaryOperator<BlockBehaviour.Properties> previous = properties;
        properties = p -> func.apply(previous.apply(p));
        return this;
    }

    public BlockBuilder<T, P> transform(NonNullUnaryOperator<BlockBuilder<T, P>> func) {
        return func.apply(this);
    }

    @SafeVarargs
    public final BlockBuilder<T, P> tag(TagKey<Block>... tags) {
        for (TagKey<Block> tag : tags) {
            owner.addDataGenerator(ProviderType.BLOCK_TAGS, p -> p.add(tag, context.getId()));
        }
        return this;
    }

    /**
     * Each call queues one more generator, whereas Registrate keeps one generator per provider
     * type for a builder, so a later call replaces the earlier one.
     */
    public BlockBuilder<T, P> blockstate(NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> cons) {
        owner.addDataGenerator(ProviderType.BLOCKSTATE, p -> cons.accept(context, p));
        return this;
    }

    /**
     * As with blockstate, calls here add up instead of replacing the builder's earlier recipe
     * generator as Registrate does.
     */
    public BlockBuilder<T, P> recipe(NonNullBiConsumer<DataGenContext<Block, T>, RegistrateRecipeProvider> cons) {
        owner.addDataGenerator(ProviderType.RECIPE, p -> cons.accept(context, p));
        return this;
    }

    /** The block's item, a BlockItem of the same name. */
    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return new ItemBuilder<>(owner, this, name, props -> new BlockItem(entry.get(), props));
    }

    public BlockEntry<T> register() {
        return owner.register(Registries.BLOCK, name,
                () -> factory.apply(properties.apply(initialProperties.get())), entry);
    }
}
