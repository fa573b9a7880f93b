// Stand-in for Minecraft's RecipeType (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** The kind of a recipe, named by the "type" of its file. */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<ShapedRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<SmithingTransformRecipe> SMITHING = new RecipeType<>("smithing");

    private final ResourceLocation id;

    private RecipeType(String name) {
        this.id = ResourceLocation.withDefaultNamespace(name);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
