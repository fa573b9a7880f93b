// Stand-in for Minecraft's RecipeCategory (plain stand-in of the host game).
package net.minecraft.data.recipes;

import java.util.Locale;

/** The recipe book tab of a recipe, written as "category". */
public enum RecipeCategory {
    MISC;

    public String getFolderName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static RecipeCategory byName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
