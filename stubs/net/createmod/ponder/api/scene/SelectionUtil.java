// Stand-in for Ponder's SelectionUtil (small working replacement of the library).
package net.createmod.ponder.api.scene;

import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;

/** Makes selections of a scene's blocks. */
public final class SelectionUtil {
    /** The scene's base plate: x, z and size, read when a layer is selected. */
    private final IntSupplier plateX;
    private final IntSupplier plateZ;
    private final IntSupplier plateSize;

    SelectionUtil(IntSupplier plateX, IntSupplier plateZ, IntSupplier plateSize) {
        this.plateX = plateX;
        this.plateZ = plateZ;
        this.plateSize = plateSize;
    }

    /** Every position of height y over the base plate. */
    public Selection layer(int y) {
        int x = plateX.getAsInt();
        int z = plateZ.getAsInt();
        int size = plateSize.getAsInt();
        return fromTo(x, y, z, x + size - 1, y, z + size - 1);
    }

    /** The box between two corners, both included, in either order. */
    public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
        Selection selection = new Selection();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    selection.addPosition(new BlockPos(x, y, z));
                }
            }
        }
        return selection;
    }

    public Selection position(int x, int y, int z) {
        return fromTo(x, y, z, x, y, z);
    }

    public Selection position(BlockPos pos) {
        return position(pos.getX(), pos.getY(), pos.getZ());
    }
}
