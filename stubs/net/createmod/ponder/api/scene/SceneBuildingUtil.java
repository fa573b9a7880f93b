// Stand-in for Ponder's SceneBuildingUtil (small working replacement of the library).
package net.createmod.ponder.api.scene;

import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Helpers a storyboard uses to name positions, selections and points of its scene. */
public final class SceneBuildingUtil {
    private final SelectionUtil select;
    private final Grid grid = new Grid();
    private final Vectors vector = new Vectors();

    /** plateX, plateZ and plateSize give the scene's base plate when a layer is selected. */
    public SceneBuildingUtil(IntSupplier plateX, IntSupplier plateZ, IntSupplier plateSize) {
        this.select = new SelectionUtil(plateX, plateZ, plateSize);
    }

    public SelectionUtil select() {
        return select;
    }

    public Grid grid() {
        return grid;
    }

    public Vectors vector() {
        return vector;
    }

    /** Block positions in scene coordinates. */
    public static final class Grid {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    /** Points in scene coordinates. */
    public static final class Vectors {
        /** The centre of the given face of the block at pos. */
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        }
    }
}
