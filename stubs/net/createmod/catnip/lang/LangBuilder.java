// Stand-in for Catnip's LangBuilder (small working replacement of the library).
package net.createmod.catnip.lang;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Builds one line of text from literal and translated parts of a namespace. */
public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) {
        this.namespace = namespace;
    }

    public LangBuilder text(String literalText) {
        return add(Component.literal(literalText));
    }

    /** Appends {@code <namespace>.<key>}; LangBuilder arguments become their components. */
    public LangBuilder translate(String langKey, Object... args) {
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof LangBuilder b ? b.component() : a).toArray();
        return add(Component.translatable(namespace + "." + langKey, resolved));
    }

    public LangBuilder add(Component customComponent) {
        if (component == null) {
            component = Component.empty();
        }
        component.append(customComponent);
        return this;
    }

    /** Styles everything added so far. */
    public LangBuilder style(ChatFormatting format) {
        component = component().withStyle(format);
        return this;
    }

    public MutableComponent component() {
        if (component == null) throw new IllegalStateException("The builder has no text yet");
        return component;
    }

    public void forGoggles(List<? super MutableComponent> tooltip) {
        forGoggles(tooltip, 0);
    }

    /** Adds the line to a goggle tooltip, indented by four spaces plus {@code indents}. */
    public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component()));
    }
}
