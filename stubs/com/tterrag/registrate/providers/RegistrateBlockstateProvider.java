// Stand-in for Registrate's RegistrateBlockstateProvider (small working replacement of the library).
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;

/** Collects one blockstate file per block. */
public class RegistrateBlockstateProvider {
    private final BlockModelProvider models = new BlockModelProvider();
    private final Map<ResourceLocation, VariantBlockStateBuilder> states = new LinkedHashMap<>();

    public BlockModelProvider models() {
        return models;
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id == null) throw new IllegalStateException("Block not registered: " + block);
        return states.computeIfAbsent(id, i -> new VariantBlockStateBuilder(block));
    }

    /** The blockstate JSON of each block, by block id. */
    public Map<ResourceLocation, JsonObject> toJson() {
        // Kept in memory and returned as JSON; Registrate's provider writes each blockstate file
        // to the generated resources output instead.
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        states.forEach((id, builder) -> out.put(id, builder.toJson()));
        return out;
    }
}
