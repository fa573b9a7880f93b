// Stand-in for Catnip's RegisteredObjectsHelper (small working replacement of the library).
package net.createmod.catnip.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class RegisteredObjectsHelper {
    private RegisteredObjectsHelper() {
    }

    /** The registry id of the item; throws when it is not registered. */
    public static ResourceLocation getKeyOrThrow(ItemLike itemLike) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(itemLike.asItem());
        if (id == null) throw new IllegalArgumentException("Could not get key for item " + itemLike);
        return id;
    }
}
