// Stand-in for Create's IRotate (small working replacement of the library).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A block that takes or gives rotation through shafts. */
public interface IRotate {

    /** Whether the block has a shaft end on {@code face}. */
    boolean hasShaftTowards(LevelAccessor level, BlockPos pos, BlockState state, Direction face);
}
