/*
 * Places the pitch value box on each block side whose axis differs from the FACING axis. It starts
 * from the centre of the south face in voxel space (8, 8, 15.5) and then moves 5/16 of a block
 * opposite to the facing direction. Blocks without a FACING property get the unshifted box on
 * every side.
 */
package dev.garvotec.createpropellers.content.pitch;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Shifts the pitch ValueBox by a plate's width against the block's facing, on the sides
 * perpendicular to the facing axis.
 */
public class PitchValueBox extends ValueBoxTransform.Sided {

    private static final double PLATE_SHIFT = 5.0 / 16.0;

    @Override
    protected Vec3 getSouthLocation() {
        return VecHelper.voxelSpace(8.0, 8.0, 15.5);
    }

    @Override
    public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
        Vec3 sideCenter = super.getLocalOffset(level, pos, state);
        if (!state.hasProperty(BlockStateProperties.FACING)) {
            return sideCenter;
        }
        Direction facing = state.getValue(BlockStateProperties.FACING);
        // For a block facing north (normal 0, 0, -1), this adds 5/16 in +z, moving the box toward
        // the back of the block.
        return sideCenter.add(Vec3.atLowerCornerOf(facing.getNormal()).scale(-PLATE_SHIFT));
    }

    @Override
    protected boolean isSideActive(BlockState state, Direction direction) {
        return !state.hasProperty(BlockStateProperties.FACING)
                || direction.getAxis() != state.getValue(BlockStateProperties.FACING).getAxis();
    }
}
