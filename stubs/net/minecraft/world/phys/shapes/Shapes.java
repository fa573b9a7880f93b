// Stand-in for Minecraft's Shapes (plain stand-in of the host game).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/**
 * Building and combining shapes. Combination is exact box algebra: a shape's part outside
 * another is found by cutting each of its boxes by the other's boxes.
 */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) {
            throw new IllegalArgumentException("Box corners out of order");
        }
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape create(AABB box) {
        // Any box with positive size on all three axes counts, however thin; the game's
        // Shapes.create gives the empty shape when a side is under 1.0E-7.
        return hasVolume(box) ? new VoxelShape(List.of(box)) : EMPTY;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> all = new ArrayList<>(first.boxes);
        for (VoxelShape s : others) {
            all.addAll(s.boxes);
        }
        // The boxes are only listed together, overlaps kept and none merged, while the game joins
        // the shapes into one combined shape.
        return new VoxelShape(all);
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.apply(false, false)) {
            throw new IllegalArgumentException("Cannot join an infinite shape");
        }
        List<AABB> out = new ArrayList<>();
        if (op.apply(true, false)) {
            out.addAll(minus(a.boxes, b.boxes));
        }
        if (op.apply(false, true)) {
            out.addAll(minus(b.boxes, a.boxes));
        }
        if (op.apply(true, true)) {
            for (AABB x : a.boxes) {
                for (AABB y : b.boxes) {
                    AABB i = new AABB(Math.max(x.minX, y.minX), Math.max(x.minY, y.minY), Math.max(x.minZ, y.minZ),
                            Math.min(x.maxX, y.maxX), Math.min(x.maxY, y.maxY), Math.min(x.maxZ, y.maxZ));
                    if (x.intersects(y)) {
                        out.add(i);
                    }
                }
            }
        }
        return new VoxelShape(out);
    }

    /** Whether the combination has any volume. */
    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        return !join(a, b, op).isEmpty();
    }

    private static boolean hasVolume(AABB b) {
        return b.minX < b.maxX && b.minY < b.maxY && b.minZ < b.maxZ;
    }

    /** The parts of the boxes {@code from} outside every box of {@code cut}. */
    private static List<AABB> minus(List<AABB> from, List<AABB> cut) {
        List<AABB> pieces = new ArrayList<>(from);
        for (AABB c : cut) {
            List<AABB> next = new ArrayList<>();
            for (AABB p : pieces) {
                if (!p.intersects(c)) {
                    next.add(p);
                    continue;
                }
                // Slabs of p below and above c on x, then on y within c's x range, then on z.
                double x0 = Math.max(p.minX, c.minX), x1 = Math.min(p.maxX, c.maxX);
                double y0 = Math.max(p.minY, c.minY), y1 = Math.min(p.maxY, c.maxY);
                addIfSolid(next, p.minX, p.minY, p.minZ, x0, p.maxY, p.maxZ);
                addIfSolid(next, x1, p.minY, p.minZ, p.maxX, p.maxY, p.maxZ);
                addIfSolid(next, x0, p.minY, p.minZ, x1, y0, p.maxZ);
                addIfSolid(next, x0, y1, p.minZ, x1, p.maxY, p.maxZ);
                addIfSolid(next, x0, y0, p.minZ, x1, y1, Math.max(p.minZ, c.minZ));
                addIfSolid(next, x0, y0, Math.min(p.maxZ, c.maxZ), x1, y1, p.maxZ);
            }
            pieces = next;
        }
        return pieces;
    }

    private static void addIfSolid(List<AABB> out, double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 < x2 && y1 < y2 && z1 < z2) {
            out.add(new AABB(x1, y1, z1, x2, y2, z2));
        }
    }
}
