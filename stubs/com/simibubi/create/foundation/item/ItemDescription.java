// Stand-in for Create's ItemDescription (small working replacement of the library).
package com.simibubi.create.foundation.item;

import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An item's description from the lang file: {@code <key>.tooltip.summary}, then each
 * {@code conditionN} with its {@code behaviourN}; text between underscores is highlighted.
 */
public final class ItemDescription {
    private ItemDescription() {
    }

    /** The text of a lang key, or null when the lang file does not have it. */
    private static String text(String key) {
        String text = Component.translatable(key).getString();
        return text.equals(key) ? null : text;
    }

    static MutableComponent styled(String text, FontHelper.Palette palette) {
        MutableComponent line = Component.empty();
        String[] parts = text.split("_", -1);
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                line.append(Component.literal(parts[i]).withStyle(i % 2 == 1 ? palette.highlight() : palette.primary()));
            }
        }
        return line;
    }

    public static class Modifier implements TooltipModifier {
        private final Item item;
        private final FontHelper.Palette palette;

        public Modifier(Item item, FontHelper.Palette palette) {
            this.item = item;
            this.palette = palette;
        }

        @Override
        public void modify(ItemStack stack, List<Component> tooltip) {
            String key = item.getDescriptionId() + ".tooltip";
            String summary = text(key + ".summary");
            if (summary == null) return;
            tooltip.add(styled(summary, palette));
            for (int i = 1; ; i++) {
                String condition = text(key + ".condition" + i);
                String behaviour = text(key + ".behaviour" + i);
                if (condition == null || behaviour == null) break;
                tooltip.add(Component.literal(condition).withStyle(ChatFormatting.GRAY));
                tooltip.add(Component.literal(" ").append(styled(behaviour, palette)));
            }
        }
    }
}
