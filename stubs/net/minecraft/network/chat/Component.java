// Stand-in for Minecraft's Component (plain stand-in of the host game).
package net.minecraft.network.chat;

/** A piece of text: literal or translated, with appended siblings. */
public interface Component {
    /** The plain English text, translations resolved. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Resolved through the lang file assets/createpropellers/lang/en_us.json; an unknown key stays the key. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
