// Stand-in for Create's ValueBoxTransform (small working replacement of the library).
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Where a value box sits on its block, in block coordinates. */
public abstract class ValueBoxTransform {

    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /** A box on one face at a time: the south location turned to that face. */
    public abstract static class Sided extends ValueBoxTransform {
        protected Direction direction = Direction.UP;

        protected abstract Vec3 getSouthLocation();

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Vec3 location = getSouthLocation();
            if (direction.getAxis().isHorizontal()) {
                return VecHelper.rotateCentered(location, -direction.toYRot(), Direction.Axis.Y);
            }
            // South (+z) tipped to up (+y) or down (-y).
            return VecHelper.rotateCentered(location, direction == Direction.UP ? -90 : 90, Direction.Axis.X);
        }

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }
    }
}
