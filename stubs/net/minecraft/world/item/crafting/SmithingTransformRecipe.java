// Stand-in for Minecraft's SmithingTransformRecipe (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** A smithing-table upgrade: template, base and addition make the result. */
public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result)
        implements Recipe<Object> {
    static final String TYPE = "minecraft:smithing_transform";

    @Override
    public RecipeType<?> getType() {
        return RecipeType.SMITHING;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return List.of(template, base, addition);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", TYPE);
        json.add("addition", addition.toJson());
        json.add("base", base.toJson());
        json.add("result", Ingredient.resultJson(result));
        json.add("template", template.toJson());
        return json;
    }

    static SmithingTransformRecipe fromJson(JsonObject json) {
        return new SmithingTransformRecipe(Ingredient.fromJson(json.get("template")), Ingredient.fromJson(json.get("base")),
                Ingredient.fromJson(json.get("addition")), Ingredient.resultFromJson(json.getAsJsonObject("result")));
    }
}
