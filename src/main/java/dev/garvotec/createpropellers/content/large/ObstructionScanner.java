package dev.garvotec.createpropellers.content.large;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pure integer geometry for propeller clearance: disc cells as plane-local (u, v) pairs and their
 * world offsets for any axis-aligned plane normal.
 */
public final class ObstructionScanner {
    private ObstructionScanner() {
    }

    /**
     * Every disc cell (u, v) within the radius, the origin excluded, in a fixed order
     * (u outer, v inner). Empty for a non-positive radius.
     */
    public static List<int[]> discCells(final double radius) {
        // Written as a negation so that NaN also yields an empty list.
        if (!(radius > 0.0)) {
            return Collections.emptyList();
        }
        // For example, radius 1.5 gives extent 1 and radiusSq 2.25, so all 8 neighbours qualify
        // (the corners have 2 ≤ 2.25). Radius 1 gives only 4.
        final int extent = (int) Math.floor(radius);
        final double radiusSq = radius * radius;
        final List<int[]> cells = new ArrayList<>();
        for (int u = -extent; u <= extent; u++) {
            for (int v = -extent; v <= extent; v++) {
                // The origin is excluded so that callers add the axis cell themselves.
                if ((u != 0 || v != 0) && u * u + v * v <= radiusSq) {
                    cells.add(new int[]{u, v});
                }
            }
        }
        return Collections.unmodifiableList(cells);
    }

    /** The integer layer a plane offset falls into: {@code floor(offset + 0.5)}. */
    public static int layerFor(final double planeOffset) {
        // Rounds half up: 0.5 becomes 1, -0.5 becomes 0, and 1.49 becomes 1.
        return (int) Math.floor(planeOffset + 0.5);
    }

    /**
     * The cells of one layer: the axis cell (unless it is layer 0) followed by the disc cells.
     */
    public static List<int[]> layerCells(final double radius, final int layer) {
        final List<int[]> cells = new ArrayList<>();
        // Layer 0's axis cell is the shaft's own block.
        if (layer != 0) {
            cells.add(new int[]{0, 0, layer});
        }
        for (final int[] cell : discCells(radius)) {
            cells.add(new int[]{cell[0], cell[1], layer});
        }
        return Collections.unmodifiableList(cells);
    }

    /**
     * The world basis of the plane whose normal is the given axis-aligned direction vector: rows
     * are {@code u} and {@code v} as world dx/dy/dz.
     */
    public static int[][] planeAxes(final int[] normal) {
        // Only the first nonzero component is checked. The sign of the normal does not change the
        // basis, so opposite facings share u and v.
        if (normal[0] != 0) {
            return new int[][]{{0, 1, 0}, {0, 0, 1}};
        }
        if (normal[1] != 0) {
            return new int[][]{{1, 0, 0}, {0, 0, 1}};
        }
        return new int[][]{{1, 0, 0}, {0, 1, 0}};
    }

    /** The world offset of plane-local (u, v) in layer 0. */
    public static int[] cellOffset(final int[] normal, final int u, final int v) {
        return cellOffset(normal, u, v, 0);
    }

    /** The world offset of plane-local (u, v) in any integer layer along the normal. */
    public static int[] cellOffset(final int[] normal, final int u, final int v, final int layer) {
        final int[][] axes = planeAxes(normal);
        // For example, normal {0, 0, -1} with u 2, v 1 and layer 3 gives {2, 1, -3}.
        return new int[]{
                axes[0][0] * u + axes[1][0] * v + normal[0] * layer,
                axes[0][1] * u + axes[1][1] * v + normal[1] * layer,
                axes[0][2] * u + axes[1][2] * v + normal[2] * layer
        };
    }
}
