// Stand-in for Minecraft's VoxelShape (plain stand-in of the host game).
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape as a union of boxes (which may overlap), in block coordinates. */
public final class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The boxes the shape is made of. */
    public List<AABB> toAabbs() {
        return boxes;
    }

    public double min(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> b.min(axis)).min().orElse(Double.POSITIVE_INFINITY);
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> b.max(axis)).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public AABB bounds() {
        if (isEmpty()) {
            throw new UnsupportedOperationException("An empty shape has no bounds");
        }
        return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z),
                max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes.stream().map(AABB::toString).collect(Collectors.joining(", ", "[", "]"));
    }
}
