package dev.garvotec.createpropellers.content.large;

import dev.garvotec.createpropellers.content.PropellerType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;

/**
 * Per-type, per-facing block masks: flat arrays of world offsets from the shaft, built once per
 * propeller type for every facing and cached.
 */
public final class ObstructionMasks {
    /**
     * computeIfAbsent builds each type's masks once even with concurrent callers. Entries are
     * never removed.
     */
    private static final Map<PropellerType, Mask[]> CACHE = new ConcurrentHashMap<>();

    private ObstructionMasks() {
    }

    /** Flat world-offset arrays for one propeller type at one facing. */
    public static final class Mask {
        private final int[] dx;
        private final int[] dy;
        private final int[] dz;

        private Mask(final int[] dx, final int[] dy, final int[] dz) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
        }

        public int size() {
            return dx.length;
        }

        public int dx(final int index) {
            return dx[index];
        }

        public int dy(final int index) {
            return dy[index];
        }

        public int dz(final int index) {
            return dz[index];
        }
    }

    public static Mask forType(final PropellerType type, final Direction facing) {
        // Indexed by Direction ordinal. The mask is shared, and its arrays are reachable only
        // through read accessors.
        return CACHE.computeIfAbsent(type, ObstructionMasks::buildAll)[facing.ordinal()];
    }

    /** The distinct sampled layers of a type's discs, in ascending order. */
    public static int[] layersOf(final PropellerType type) {
        final TreeSet<Integer> layers = new TreeSet<>();
        for (int disc = 0; disc < type.discCount(); disc++) {
            // The TreeSet sorts the layers and merges discs that round to the same layer.
            layers.add(ObstructionScanner.layerFor(type.discOffset(disc)));
        }
        return layers.stream().mapToInt(Integer::intValue).toArray();
    }

    private static Mask[] buildAll(final PropellerType type) {
        final int[] layers = layersOf(type);
        final Mask[] masks = new Mask[Direction.values().length];
        for (final Direction facing : Direction.values()) {
            masks[facing.ordinal()] = build(type.radius(), layers,
                    new int[]{facing.getStepX(), facing.getStepY(), facing.getStepZ()});
        }
        return masks;
    }

    /** The axis ray out to the highest layer, followed by the disc cells of every layer. */
    static Mask build(final double radius, final int[] layers, final int[] normal) {
        // Starts at 0, so negative layers add no axis cells and layer 0, the shaft's own block, is
        // never on the ray.
        int topLayer = 0;
        for (final int layer : layers) {
            topLayer = Math.max(topLayer, layer);
        }

        final List<int[]> cells = new ArrayList<>();
        for (int layer = 1; layer <= topLayer; layer++) {
            cells.add(new int[]{0, 0, layer});
        }
        // Disc cells are ordered farthest from the axis first, then by layer, u and v.
        final List<int[]> rim = new ArrayList<>();
        for (final int layer : layers) {
            for (final int[] cell : ObstructionScanner.discCells(radius)) {
                rim.add(new int[]{cell[0], cell[1], layer});
            }
        }
        // Negated squared distance puts the outermost cells first; for example, at radius 2, cells
        // with u² + v² = 4 come before those with 1. The tie-breakers make the order
        // deterministic, which matters because isBlocked stops at the first hit.
        rim.sort(Comparator.<int[]>comparingInt(c -> -(c[0] * c[0] + c[1] * c[1]))
                .thenComparingInt(c -> c[2]).thenComparingInt(c -> c[0]).thenComparingInt(c -> c[1]));
        cells.addAll(rim);

        final int[] dx = new int[cells.size()];
        final int[] dy = new int[cells.size()];
        final int[] dz = new int[cells.size()];
        for (int i = 0; i < cells.size(); i++) {
            final int[] cell = cells.get(i);
            // The layer becomes the distance along the facing's step vector.
            final int[] offset = ObstructionScanner.cellOffset(normal, cell[0], cell[1], cell[2]);
            dx[i] = offset[0];
            dy[i] = offset[1];
            dz[i] = offset[2];
        }
        return new Mask(dx, dy, dz);
    }
}
