// Stand-in for Minecraft's Style (plain stand-in of the host game).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** The colour and formats of a piece of text; immutable. */
public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));

    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    /** A colour replaces the colour, a format is added, RESET clears everything. */
    public Style applyFormats(ChatFormatting... added) {
        EnumSet<ChatFormatting> set = EnumSet.noneOf(ChatFormatting.class);
        set.addAll(formats);
        for (ChatFormatting format : added) {
            if (format == ChatFormatting.RESET) set.clear();
            if (format.isColor()) set.removeIf(ChatFormatting::isColor);
            if (format != ChatFormatting.RESET) set.add(format);
        }
        return new Style(set);
    }

    public boolean has(ChatFormatting format) {
        return formats.contains(format);
    }

    @Override
    public String toString() {
        return "Style" + formats;
    }
}
