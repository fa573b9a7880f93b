// Stand-in for Minecraft's advancement Criterion (plain stand-in of the host game).
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.world.level.ItemLike;

/** The unlock condition of a recipe: the player holds one of these items. */
public record Criterion(List<ItemLike> items) {
}
