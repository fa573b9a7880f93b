// Stand-in for Create's KineticStats (small working replacement of the library).
package com.simibubi.create.foundation.item;

import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.base.IRotate;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

/** The stress impact line of a kinetic block's item, from {@link BlockStressValues}. */
public class KineticStats implements TooltipModifier {
    private final Block block;

    public KineticStats(Block block) {
        this.block = block;
    }

    /** Null for items that are not kinetic blocks. */
    @Nullable
    public static KineticStats create(Item item) {
        return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof IRotate
                ? new KineticStats(blockItem.getBlock())
                : null;
    }

    @Override
    public void modify(ItemStack stack, List<Component> tooltip) {
        double impact = BlockStressValues.getImpact(block);
        if (impact <= 0) return;
        tooltip.add(Component.literal("Stress Impact:").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal(String.format(Locale.ROOT, " %.1fx RPM", impact)).withStyle(ChatFormatting.GOLD));
    }
}
