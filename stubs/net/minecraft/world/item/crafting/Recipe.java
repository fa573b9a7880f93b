// Stand-in for Minecraft's Recipe (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** A recipe; T is the kind of input it matches in the game (unused by the stand-in). */
public interface Recipe<T> {
    RecipeType<?> getType();

    ItemStack getResultItem(HolderLookup.Provider registries);

    List<Ingredient> getIngredients();

    /** Stand-in for the game's recipe codec: the recipe as its data file. */
    JsonObject toJson();

    /** Reads a recipe file (the game's recipe codec); an unknown type is an error. */
    static Recipe<?> fromJson(JsonObject json) {
        String type = json.get("type").getAsString();
        return switch (type) {
            case ShapedRecipe.TYPE -> ShapedRecipe.fromJson(json);
            case SmithingTransformRecipe.TYPE -> SmithingTransformRecipe.fromJson(json);
            default -> throw new IllegalArgumentException("Unknown recipe type " + type);
        };
    }
}
