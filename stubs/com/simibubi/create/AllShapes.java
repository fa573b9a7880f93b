// Stand-in for Create's AllShapes (small working replacement of the library).
package com.simibubi.create;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class AllShapes {
    private AllShapes() {
    }

    /** Joins boxes (in sixteenths) into one shape and turns it to every facing. */
    public static class Builder {
        private VoxelShape shape;

        public Builder(VoxelShape shape) {
            this.shape = shape;
        }

        public Builder add(double x1, double y1, double z1, double x2, double y2, double z2) {
            shape = Shapes.or(shape, Block.box(x1, y1, z1, x2, y2, z2));
            return this;
        }

        /** The shape as authored facing up, turned to all six directions. */
        public VoxelShaper forDirectional() {
            return VoxelShaper.forDirectional(shape, Direction.UP);
        }

        /** The shape as authored facing {@code direction}, turned to the four horizontal ones. */
        public VoxelShaper forHorizontal(Direction direction) {
            return VoxelShaper.forHorizontal(shape, direction);
        }
    }
}
