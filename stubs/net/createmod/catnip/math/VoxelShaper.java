// Stand-in for Catnip's VoxelShaper (small working replacement of the library).
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One shape turned to each direction by quarter turns about the block's centre, the way a
 * blockstate's x/y rotations turn the block's model.
 */
public class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }

    /** From a shape authored facing {@code facing} (usually UP) to all six directions. */
    public static VoxelShaper forDirectional(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        VoxelShape up = facing == Direction.UP ? shape
                : facing == Direction.DOWN ? map(shape, VoxelShaper::halfTurnX)
                // horizontal: first turn to face north, then tip the north face up
                : map(turnsY(shape, facing, Direction.NORTH), VoxelShaper::northToUp);
        for (Direction d : Direction.values()) {
            shaper.shapes.put(d, switch (d) {
                case UP -> up;
                case DOWN -> map(up, VoxelShaper::halfTurnX);
                default -> turnsY(map(up, VoxelShaper::upToNorth), Direction.NORTH, d);
            });
        }
        return shaper;
    }

    /** From a shape authored facing the horizontal {@code facing} to the four horizontal directions. */
    public static VoxelShaper forHorizontal(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            shaper.shapes.put(d, turnsY(shape, facing, d));
        }
        return shaper;
    }

    private static VoxelShape turnsY(VoxelShape shape, Direction from, Direction to) {
        int turns = Math.floorMod(Math.round((to.toYRot() - from.toYRot()) / 90f), 4);
        for (int i = 0; i < turns; i++) shape = map(shape, VoxelShaper::clockwiseY);
        return shape;
    }

    private static VoxelShape map(VoxelShape shape, UnaryOperator<AABB> op) {
        VoxelShape out = Shapes.empty();
        for (AABB box : shape.toAabbs()) out = Shapes.or(out, Shapes.create(op.apply(box)));
        return out;
    }

    /** A quarter turn about Y, clockwise seen from above: north goes to east. */
    private static AABB clockwiseY(AABB b) {
        return new AABB(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX);
    }

    /** A quarter turn about X taking up to north. */
    private static AABB upToNorth(AABB b) {
        return new AABB(b.minX, b.minZ, 1 - b.maxY, b.maxX, b.maxZ, 1 - b.minY);
    }

    private static AABB northToUp(AABB b) {
        return new AABB(b.minX, 1 - b.maxZ, b.minY, b.maxX, 1 - b.minZ, b.maxY);
    }

    private static AABB halfTurnX(AABB b) {
        return new AABB(b.minX, 1 - b.maxY, 1 - b.maxZ, b.maxX, 1 - b.minY, 1 - b.minZ);
    }
}
