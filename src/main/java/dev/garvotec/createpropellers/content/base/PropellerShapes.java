/*
 * Turns per-family hitbox profiles, stored as rows of half-width plus start and end pixel, into
 * axis-aligned pixel boxes and then into rotatable Create shapes. Selection shapes use the hub
 * profile as stored. Collision shapes use a slimmed hub, and a third variant adds an upper-hub box
 * for multi-disc families. Profiles come from PropellerShapeTable through lookup, which throws
 * when a family has no rows. ShapeHolder builds every family, mode and base-plate combination
 * once, on first use, and the public shape getters only index into that cache.
 */
package dev.garvotec.createpropellers.content.base;

import com.simibubi.create.AllShapes;

import dev.garvotec.createpropellers.content.PropellerFamily;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Assembled hitboxes. Profiles in pixel coords, NORTH-facing, along-Z.
 * {@code [halfWidth, z0, z1]}; world = rotated(px) / 16.
 */
public final class PropellerShapes {

    public static final double COLLISION_INSET_PX = 1.0;
    public static final double UPPER_HUB_EXTENSION_PX = 8.0;
    public static final double COLLISION_STEP_PX = 1.0;
    /**
     * The minimum equals one step, so slimming never pulls a half-width that starts above one
     * pixel below one pixel, a two-pixel-wide column.
     */
    public static final double COLLISION_MIN_HALF_WIDTH_PX = COLLISION_STEP_PX;

    private PropellerShapes() {
    }

    /**
     * Middle of the 16-pixel block; boxes are centred on it in both cross-section axes.
     */
    private static final double CENTER_PX = 8.0;

    /**
     * Tolerance for comparing and flooring pixel doubles, so a value such as 2.9999999999 is
     * treated as 3 rather than floored to 2.
     */
    private static final double EPS = 1e-9;

    /** Every family model id that has baked shape rows. */
    public static Set<String> modelIds() {
        // Only the base-plate-on table is consulted, so ids present only in other tables are not
        // listed.
        return Set.copyOf(PropellerShapeTable.BASE_ON.keySet());
    }

    public static double[][] baseProfile(PropellerFamily family, boolean basePlate) {
        // Copied so callers can alter the returned rows without changing the shared table.
        return copy(lookup(basePlate ? PropellerShapeTable.BASE_ON : PropellerShapeTable.BASE_OFF, family));
    }

    public static double[][] hubProfile(PropellerFamily family) {
        return copy(lookup(PropellerShapeTable.HUB, family));
    }

    /** Hub profile slimmed for collision (see {@link #slimmer}). */
    public static double[][] collisionHubProfile(PropellerFamily family) {
        return slimmer(lookup(PropellerShapeTable.HUB, family));
    }

    /**
     * Pulls each half-width in by one collision step (never below the minimum, snapped to the step)
     * and merges adjacent rows that end up with the same half-width.
     */
    public static double[][] slimmer(double[][] profile) {
        List<double[]> out = new ArrayList<>();
        for (double[] row : profile) {
            double halfWidth = slimmerHalfWidth(row[0]);
            int last = out.size() - 1;
            // Merge only when the half-width matches and this row starts where the previous one
            // ends; [4,0,2] and [4.5,2,5] both slim to 3 and become [3,0,5]. New rows are always
            // built, so the input is left untouched.
            if (last >= 0 && Math.abs(out.get(last)[0] - halfWidth) < EPS && Math.abs(out.get(last)[2] - row[1]) < EPS) {
                out.set(last, new double[] { halfWidth, out.get(last)[1], row[2] });
            } else {
                out.add(new double[] { halfWidth, row[1], row[2] });
            }
        }
        return out.toArray(new double[0][]);
    }

    private static double slimmerHalfWidth(double halfWidth) {
        // Values at or below one pixel are returned as they are, even if they are off the step
        // grid.
        if (halfWidth <= COLLISION_MIN_HALF_WIDTH_PX) {
            return halfWidth;
        }
        // Half-width 4 gives floor(3)=3, and 3.5 gives floor(2.5)=2; 1.5 gives floor(0.5)=0, which
        // the max lifts back to 1.
        double pulledIn = Math.floor(((halfWidth - COLLISION_MIN_HALF_WIDTH_PX) / COLLISION_STEP_PX) + EPS)
                * COLLISION_STEP_PX;
        return Math.max(COLLISION_MIN_HALF_WIDTH_PX, pulledIn);
    }

    public static double[] box(double[] row) {
        // Yields six values in the order Block.box takes them; half-width 3 over 0..10 becomes
        // [5,0,5,11,10,11], a square column centred on pixel 8.
        return new double[] { CENTER_PX - row[0], row[1], CENTER_PX - row[0], CENTER_PX + row[0], row[2], CENTER_PX + row[0] };
    }

    public static double[][] selectionBoxes(PropellerFamily family, boolean basePlate) {
        return boxes(baseProfile(family, basePlate), hubProfile(family));
    }

    public static double[][] collisionBoxes(PropellerFamily family, boolean basePlate) {
        return boxes(baseProfile(family, basePlate), collisionHubProfile(family));
    }

    private static double[][] boxes(double[][] base, double[][] hub) {
        // Base boxes come first, then hub boxes, so build seeds its builder with the first base
        // row whenever the base profile is non-empty.
        double[][] out = new double[base.length + hub.length][];
        for (int i = 0; i < base.length; i++) {
            out[i] = box(base[i]);
        }
        for (int i = 0; i < hub.length; i++) {
            out[base.length + i] = box(hub[i]);
        }
        return out;
    }

    private static double[][] lookup(Map<String, double[][]> table, PropellerFamily family) {
        // Rows are keyed by the family's model id, so families that share a model id share rows.
        double[][] rows = table.get(family.modelId());
        if (rows == null) {
            throw new IllegalStateException("No hitbox profile for " + family.modelId()
                    + ": run tools/assetgen/gen_shape_table.py after hitbox_envelopes.json changed");
        }
        return rows;
    }

    private static double[][] copy(double[][] rows) {
        double[][] out = new double[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i].clone();
        }
        return out;
    }

    public static VoxelShape selection(PropellerFamily family, boolean basePlate, Direction facing) {
        return ShapeHolder.shaper(family, 0, basePlate).get(facing);
    }

    /** Upper-hub box (z 16..24) for families with two or more discs. Returns north-facing pixel boxes. */
    public static double[][] extensionBoxes(PropellerFamily family) {
        if (family.discCount() < 2) {
            return new double[0][];
        }
        double[][] hub = collisionHubProfile(family);
        // Uses the width of the last slimmed hub row so the extension continues the hub; the hub
        // profile needs at least one row here.
        double halfWidth = hub[hub.length - 1][0];
        return new double[][] {{
                CENTER_PX - halfWidth, 16.0, CENTER_PX - halfWidth,
                CENTER_PX + halfWidth, 24.0, CENTER_PX + halfWidth
        }};
    }

    /** Collision shape including the upper-hub extension. */
    public static VoxelShape collisionWithUpperHub(PropellerFamily family, boolean basePlate, Direction facing) {
        return ShapeHolder.shaper(family, 2, basePlate).get(facing);
    }

    public static VoxelShape collision(PropellerFamily family, boolean basePlate, Direction facing) {
        return ShapeHolder.shaper(family, 1, basePlate).get(facing);
    }

    /**
     * As a nested holder, its static array is built by the JVM on the first shaper call rather
     * than when PropellerShapes loads. A missing table entry for any family therefore surfaces at
     * that point as a class initialisation failure.
     */
    private static final class ShapeHolder {
        private static final int MODES = 3; // selection, collision, collision + upper-hub extension
        private static final VoxelShaper[] SHAPERS = buildAll();

        static VoxelShaper shaper(PropellerFamily family, int mode, boolean basePlate) {
            return SHAPERS[index(family, mode, basePlate)];
        }

        private static int index(PropellerFamily family, int mode, boolean basePlate) {
            // Layout is family, then mode, then plate-on before plate-off; ordinal 2, mode 1, no
            // plate gives ((2*3+1)*2)+1 = 15, within families*6 slots.
            return ((family.ordinal() * MODES + mode) * 2) + (basePlate ? 0 : 1);
        }

        private static VoxelShaper[] buildAll() {
            PropellerFamily[] families = PropellerFamily.values();
            VoxelShaper[] shapers = new VoxelShaper[families.length * MODES * 2];
            for (PropellerFamily family : families) {
                for (int mode = 0; mode < MODES; mode++) {
                    for (boolean basePlate : new boolean[] { true, false }) {
                        double[][] boxes = switch (mode) {
                            case 0 -> selectionBoxes(family, basePlate);
                            case 1 -> collisionBoxes(family, basePlate);
                            // Mode 2; for single-disc families extensionBoxes is empty, so this
                            // equals the mode 1 shape.
                            default -> concat(collisionBoxes(family, basePlate), extensionBoxes(family));
                        };
                        shapers[index(family, mode, basePlate)] = build(boxes);
                    }
                }
            }
            return shapers;
        }

        private static double[][] concat(double[][] first, double[][] second) {
            double[][] out = new double[first.length + second.length][];
            System.arraycopy(first, 0, out, 0, first.length);
            System.arraycopy(second, 0, out, first.length, second.length);
            return out;
        }

        private static VoxelShaper build(double[][] boxes) {
            // Needs at least one box to seed the builder; an empty box list would fail here.
            AllShapes.Builder builder = new AllShapes.Builder(Block.box(
                    boxes[0][0], boxes[0][1], boxes[0][2], boxes[0][3], boxes[0][4], boxes[0][5]));
            for (int i = 1; i < boxes.length; i++) {
                builder.add(boxes[i][0], boxes[i][1], boxes[i][2], boxes[i][3], boxes[i][4], boxes[i][5]);
            }
            // Turned into a VoxelShaper so the getters can fetch the shape for any facing.
            return builder.forDirectional();
        }
    }
}
