// Stand-in for Registrate's BlockEntityBuilder (small working replacement of the library).
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Builds one block entity type: its factory, valid blocks (resolved at registration) and client factories. */
public class BlockEntityBuilder<T extends BlockEntity, P> {

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }

    private final CreateRegistrate owner;
    private final String name;
    private final BlockEntityFactory<T> factory;
    private final List<NonNullSupplier<Collection<NonNullSupplier<? extends Block>>>> validBlocks = new ArrayList<>();
    private NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;
    private NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual;

    public BlockEntityBuilder(CreateRegistrate owner, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(NonNullSupplier<? extends Block>... blocks) {
        List<NonNullSupplier<? extends Block>> list = List.of(blocks);
        validBlocks.add(() -> new ArrayList<>(list));
        return this;
    }

    /** Blocks given by a supplier that runs only when the type is registered. */
    public BlockEntityBuilder<T, P> validBlocksDeferred(NonNullSupplier<Collection<NonNullSupplier<? extends Block>>> blocks) {
        validBlocks.add(blocks);
        return this;
    }

    /** The Flywheel visual factory; {@code alwaysRender} is not modelled by the stand-in client. */
    public BlockEntityBuilder<T, P> visual(NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> factory, boolean alwaysRender) {
        this.visual = factory;
        return this;
    }

    public BlockEntityBuilder<T, P> renderer(
            NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> factory) {
        // Only stored and later handed to the entry; Registrate instead sets up the renderer's
        // registration on the client itself.
        this.renderer = factory;
        return this;
    }

    public BlockEntityEntry<T> register() {
        BlockEntityEntry<T> entry = new BlockEntityEntry<>(
                ResourceLocation.fromNamespaceAndPath(owner.getModid(), name), renderer, visual);
        // The valid blocks are resolved at registration, after the blocks are registered.
        return owner.register(Registries.BLOCK_ENTITY_TYPE, name, () -> {
            List<Block> blocks = new ArrayList<>();
            validBlocks.forEach(s -> s.get().forEach(b -> blocks.add(b.get())));
            return new BlockEntityType<T>((pos, state) -> factory.create(entry.get(), pos, state), blocks);
        }, entry);
    }
}
