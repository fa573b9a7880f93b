// Stand-in for Create's TooltipModifier (small working replacement of the library).
package com.simibubi.create.foundation.item;

import com.simibubi.create.api.registry.SimpleRegistry;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Adds lines to an item's tooltip; the client asks {@link #REGISTRY} for the item's modifier. */
@FunctionalInterface
public interface TooltipModifier {
    SimpleRegistry<Item, TooltipModifier> REGISTRY = SimpleRegistry.create();
    TooltipModifier EMPTY = (stack, tooltip) -> {
    };

    void modify(ItemStack stack, List<Component> tooltip);

    default TooltipModifier andThen(TooltipModifier after) {
        return after == EMPTY ? this : (stack, tooltip) -> {
            modify(stack, tooltip);
            after.modify(stack, tooltip);
        };
    }

    static TooltipModifier mapNull(@Nullable TooltipModifier modifier) {
        return modifier == null ? EMPTY : modifier;
    }
}
