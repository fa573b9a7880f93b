// Stand-in for Minecraft's DirectionProperty (plain stand-in of the host game).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/** A property over some directions. */
public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, List.of(values));
    }

    public static DirectionProperty create(String name, Direction... values) {
        return new DirectionProperty(name, values.length == 0 ? Direction.values() : values);
    }

    @Override
    public String getName(Direction value) {
        return value.getName();
    }
}
