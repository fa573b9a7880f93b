// Stand-in for Registrate's RegistrateRecipeProvider (small working replacement of the library).
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Criterion;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/** Collects the recipes the builders save, as their data files; an id saved twice is an error. */
public class RegistrateRecipeProvider implements RecipeOutput {
    private final Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();

    /** Unlocks once the player holds the item. */
    public static Criterion has(ItemLike item) {
        return new Criterion(List.of(item));
    }

    @Override
    public void accept(ResourceLocation id, Recipe<?> recipe) {
        if (recipes.putIfAbsent(id, recipe.toJson()) != null) throw new IllegalStateException("Duplicate recipe " + id);
    }

    public Map<ResourceLocation, JsonObject> getRecipes() {
        return Collections.unmodifiableMap(recipes);
    }
}
