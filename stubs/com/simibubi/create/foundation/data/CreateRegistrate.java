// Stand-in for Create's CreateRegistrate, with Registrate's core (small working replacement of the library).
package com.simibubi.create.foundation.data;

import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Collects a mod's entries and registers them, in the order they were built, when the
 * RegisterEvent of their registry is posted; keeps the data generators for the data run.
 */
public class CreateRegistrate {
    private record Registration(ResourceKey<? extends Registry<?>> registry, RegistryEntry<?, ?> entry, Supplier<?> creator) {
    }

    private final String modid;
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<ProviderType<?>, List<NonNullConsumer<?>>> generators = new LinkedHashMap<>();
    private Function<Item, TooltipModifier> tooltipModifierFactory;

    protected CreateRegistrate(String modid) {
        this.modid = modid;
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    public String getModid() {
        return modid;
    }

    /** The stand-in's items join no tab by default; the mod's own tab lists them. */
    public CreateRegistrate defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        return this;
    }

    /** Makes the tooltip modifier of each item this registrate registers. */
    public CreateRegistrate setTooltipModifierFactory(Function<Item, TooltipModifier> factory) {
        this.tooltipModifierFactory = factory;
        return this;
    }

    /** Listens for the registration events on the mod bus. */
    public CreateRegistrate registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
        return this;
    }

    public <T> CreateRegistrate addDataGenerator(ProviderType<T> type, NonNullConsumer<? extends T> generator) {
        generators.computeIfAbsent(type, t -> new ArrayList<>()).add(generator);
        return this;
    }

    /** Runs every data generator of {@code type}, in the order they were added (the data run calls it). */
    @SuppressWarnings("unchecked")
    public <T> void runDataGenerators(ProviderType<T> type, T provider) {
        for (NonNullConsumer<?> generator : generators.getOrDefault(type, List.of())) {
            ((NonNullConsumer<T>) generator).accept(provider);
        }
    }

    public <T extends net.minecraft.world.level.block.Block> BlockBuilder<T, CreateRegistrate> block(
            String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, CreateRegistrate> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, this, name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, CreateRegistrate> blockEntity(
            String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, name, factory);
    }

    /** Called by the builders: remembers the entry and how to make its value. */
    public <R, E extends RegistryEntry<R, ?>> E register(ResourceKey<? extends Registry<R>> registry, String name,
            Supplier<? extends R> creator, E entry) {
        for (Registration r : registrations) {
            if (r.registry.equals(registry) && r.entry.getId().equals(entry.getId())) {
                throw new IllegalStateException("Duplicate registration " + entry.getId());
            }
        }
        registrations.add(new Registration(registry, entry, creator));
        return entry;
    }

    /** Every entry of one registry, in registration order. */
    @SuppressWarnings("unchecked")
    public <R> Collection<RegistryEntry<R, R>> getAll(ResourceKey<? extends Registry<R>> registry) {
        List<RegistryEntry<R, R>> out = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.registry.equals(registry)) out.add((RegistryEntry<R, R>) r.entry);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onRegister(RegisterEvent event) {
        for (Registration r : registrations) {
            if (!r.registry.equals(event.getRegistryKey())) continue;
            event.register((ResourceKey) r.registry, r.entry.getId(), (Supplier) r.creator);
            if (tooltipModifierFactory != null && r.registry.equals(Registries.ITEM)) {
                Item item = (Item) r.entry.get();
                TooltipModifier.REGISTRY.register(item, tooltipModifierFactory.apply(item));
            }
        }
    }
}
