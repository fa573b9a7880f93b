// Stand-in for Minecraft's ShapedRecipe (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.world.item.ItemStack;

/** A crafting-table recipe with a pattern of keyed ingredients. */
public final class ShapedRecipe implements Recipe<Object> {
    static final String TYPE = "minecraft:crafting_shaped";
    private final RecipeCategory category;
    private final List<String> pattern;
    private final Map<Character, Ingredient> key;
    private final ItemStack result;

    public ShapedRecipe(RecipeCategory category, List<String> pattern, Map<Character, Ingredient> key, ItemStack result) {
        this.category = category;
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    /** One ingredient per pattern slot, row by row; a space is an empty ingredient. */
    @Override
    public List<Ingredient> getIngredients() {
        List<Ingredient> slots = new ArrayList<>();
        for (String row : pattern) {
            for (char c : row.toCharArray()) slots.add(c == ' ' ? Ingredient.of() : key.get(c));
        }
        return slots;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", TYPE);
        json.addProperty("category", category.getFolderName());
        JsonObject keys = new JsonObject();
        key.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(e -> keys.add(String.valueOf(e.getKey()), e.getValue().toJson()));
        json.add("key", keys);
        JsonArray rows = new JsonArray();
        pattern.forEach(rows::add);
        json.add("pattern", rows);
        json.add("result", Ingredient.resultJson(result));
        return json;
    }

    static ShapedRecipe fromJson(JsonObject json) {
        List<String> rows = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(e -> rows.add(e.getAsString()));
        Map<Character, Ingredient> keys = new HashMap<>();
        // No checks are made here: the game rejects rows of unequal width, a pattern symbol
        // missing from the key, a key entry the pattern never uses and a space as a key.
        json.getAsJsonObject("key").entrySet().forEach(e -> keys.put(e.getKey().charAt(0), Ingredient.fromJson(e.getValue())));
        return new ShapedRecipe(RecipeCategory.byName(json.get("category").getAsString()), rows, keys,
                Ingredient.resultFromJson(json.getAsJsonObject("result")));
    }
}
