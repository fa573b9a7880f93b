// Stand-in for Registrate's BlockEntityEntry (small working replacement of the library).
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

/**
 * A registered block entity type, with the client factories its builder was given: the client
 * reads {@link #all()} and each entry's {@link #renderer()} and {@link #visual()} (null when none).
 */
public class BlockEntityEntry<T extends BlockEntity> extends RegistryEntry<BlockEntityType<?>, BlockEntityType<T>> {
    private static final List<BlockEntityEntry<?>> ALL = new ArrayList<>();

    private final @Nullable NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;
    private final @Nullable NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual;

    public BlockEntityEntry(ResourceLocation id,
            @Nullable NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer,
            @Nullable NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual) {
        super(Registries.BLOCK_ENTITY_TYPE, id);
        this.renderer = renderer;
        this.visual = visual;
        ALL.add(this);
    }

    /** Every block entity entry of every Registrate, in creation order. */
    public static List<BlockEntityEntry<?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    public @Nullable NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer() {
        return renderer;
    }

    public @Nullable NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual() {
        return visual;
    }
}
