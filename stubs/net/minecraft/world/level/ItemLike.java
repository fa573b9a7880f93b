// Stand-in for Minecraft's ItemLike (plain stand-in of the host game).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item (an item or a block). */
public interface ItemLike {
    Item asItem();
}
