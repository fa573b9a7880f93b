/*
 * Keeps the rudder's outline boxes in sixteenths for a north-facing block and turns them into
 * horizontally rotated VoxelShapes when first requested. The first PLATE box seeds Create's shape
 * builder, then the remaining plate boxes and every stock box are added, and forHorizontal(NORTH)
 * yields one shape per facing. The public box accessors hand out deep copies, so the static tables
 * stay unchanged.
 */
package dev.garvotec.createpropellers.content.rudder;

import com.simibubi.create.AllShapes;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The rudder's shape: one blade plate plus the stock.
 */
public final class RudderShapes {

    /** The blade plate, sixteenths. */
    private static final double[][] PLATE = {
            {6.625, 3.6, 3.0, 9.375, 11.0, 15.0},
    };

    /** The stock's boxes, sixteenths. */
    private static final double[][] STOCK = {
            {4.7, 12.8, 3.2, 11.3, 16.0, 8.8},
            {6.0, 11.776, 4.0, 10.0, 12.824, 8.0},
            {7.0, 10.976, 5.0, 9.0, 11.824, 7.0},
            {6.4, 2.376, 4.4, 9.6, 3.624, 7.6},
            {6.5, 0.0, 3.5, 9.5, 2.4, 9.5},
    };

    private RudderShapes() {
    }

    /**
     * Built lazily on first use.
     */
    private static final class ShapeHolder {
        /**
         * Class initialisation runs build once, when get first touches ShapeHolder.
         */
        private static final VoxelShaper BY_FACING = RudderShapes.build();
    }

    /**
     * @return the blade plates, sixteenths
     */
    public static double[][] plateBoxes() {
        return copy(PLATE);
    }

    /**
     * @return the stock's boxes, sixteenths
     */
    public static double[][] stockBoxes() {
        return copy(STOCK);
    }

    /**
     * Each row is cloned, so edits to the returned arrays don't reach the static tables.
     */
    private static double[][] copy(final double[][] boxes) {
        final double[][] out = new double[boxes.length][];
        for (int i = 0; i < boxes.length; i++) {
            out[i] = boxes[i].clone();
        }
        return out;
    }

    private static VoxelShaper build() {
        // PLATE needs at least one box because its first entry seeds the builder; the loop below
        // starts at 1 so that box isn't added twice.
        final double[] first = PLATE[0];
        final AllShapes.Builder builder = new AllShapes.Builder(Block.box(
                first[0], first[1], first[2], first[3], first[4], first[5]));
        for (int i = 1; i < PLATE.length; i++) {
            add(builder, PLATE[i]);
        }
        for (final double[] box : STOCK) {
            add(builder, box);
        }
        // The tables are laid out for a rudder facing north, and the other horizontal facings are
        // rotations of them.
        return builder.forHorizontal(Direction.NORTH);
    }

    private static void add(final AllShapes.Builder builder, final double[] box) {
        builder.add(box[0], box[1], box[2], box[3], box[4], box[5]);
    }

    public static VoxelShape get(final Direction facing) {
        return ShapeHolder.BY_FACING.get(facing);
    }
}
