// Stand-in for Minecraft's RecipeOutput (plain stand-in of the host game).
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Where recipe builders save their recipes. The data run's recipe provider writes
 * {@code recipe.toJson()} to data/&lt;namespace&gt;/recipe/&lt;path&gt;.json.
 */
public interface RecipeOutput {
    void accept(ResourceLocation id, Recipe<?> recipe);
}
