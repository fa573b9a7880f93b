// Stand-in for Minecraft's LevelChunk (plain stand-in of the host game).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A 16x16 column of the level: a view of the level's blocks in it (a position is taken within the column). */
public class LevelChunk implements BlockGetter {
    private final Level level;
    private final int x;
    private final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(inColumn(pos));
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return level.getBlockEntity(inColumn(pos));
    }

    private BlockPos inColumn(BlockPos pos) {
        return new BlockPos(x * 16 + (pos.getX() & 15), pos.getY(), z * 16 + (pos.getZ() & 15));
    }
}
