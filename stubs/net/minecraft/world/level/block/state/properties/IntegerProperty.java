// Stand-in for Minecraft's IntegerProperty (plain stand-in of the host game).
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

/** An integer property over min..max. */
public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public String getName(Integer value) {
        return value.toString();
    }
}
