// Stand-in for Minecraft's block state Property (plain stand-in of the host game).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named property of block states with a fixed, ordered list of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** The values in order; the first is the default of a fresh state definition. */
    public List<T> getPossibleValues() {
        return values;
    }

    public abstract String getName(T value);

    @Override
    public String toString() {
        return name;
    }
}
