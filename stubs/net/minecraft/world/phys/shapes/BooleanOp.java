// Stand-in for Minecraft's BooleanOp (plain stand-in of the host game).
package net.minecraft.world.phys.shapes;

/** How two shapes combine, point by point: inside the first, inside the second. */
public interface BooleanOp {
    BooleanOp AND = (a, b) -> a && b;
    BooleanOp ONLY_FIRST = (a, b) -> a && !b;

    boolean apply(boolean first, boolean second);
}
