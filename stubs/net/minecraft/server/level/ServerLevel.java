// Stand-in for Minecraft's ServerLevel (plain stand-in of the host game).
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The server's level, with the server's recipes. */
public class ServerLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();

    public ServerLevel() {
        super(false);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
