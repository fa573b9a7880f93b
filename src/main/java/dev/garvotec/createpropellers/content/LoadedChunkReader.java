package dev.garvotec.createpropellers.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * A cursor-cached world {@link BlockState}/{@link FluidState} reader. Consecutive samples in the
 * same chunk reuse the {@link net.minecraft.world.level.chunk.LevelChunk} fetched for the first
 * one. The chunk is fetched via {@link net.minecraft.world.level.chunk.ChunkSource#getChunkNow}, so
 * sampling never loads or generates a chunk; unloaded space reads as {@code null}.
 *
 * <p>Bind it via {@link #begin} ... {@link #end} around a burst of same-level samples, so the
 * cached chunk does not outlive its use.
 */
public final class LoadedChunkReader {

    @Nullable
    private Level level;
    @Nullable
    private LevelChunk chunk;
    private boolean chunkResolved;
    private int chunkX;
    private int chunkZ;

    /** Binds the reader to a level and drops any chunk resolved for another. */
    public void begin(Level level) {
        this.level = level;
        this.chunk = null;
        this.chunkResolved = false;
    }

    /** Lets the cached chunk go so a stale reference cannot pin it. */
    public void end() {
        this.level = null;
        this.chunk = null;
        this.chunkResolved = false;
    }

    public @Nullable BlockState blockState(BlockPos pos) {
        // >> 4 rounds toward negative infinity, so x = -1 lands in chunk -1, where x / 16 would
        // give 0.
        LevelChunk loaded = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
        return loaded == null ? null : loaded.getBlockState(pos);
    }

    public @Nullable FluidState fluidState(BlockPos pos) {
        LevelChunk loaded = chunkAt(pos.getX() >> 4, pos.getZ() >> 4);
        return loaded == null ? null : loaded.getFluidState(pos);
    }

    /** The cached chunk for the given chunk coordinates, resolving (and possibly missing) once. */
    private @Nullable LevelChunk chunkAt(int cx, int cz) {
        // Also thrown after end(), which clears the level.
        if (level == null) {
            throw new IllegalStateException("begin(level) must be called first");
        }
        // The flag stops the first sample after begin from matching the default 0,0 coordinates
        // and returning an unresolved null. A miss is cached too, so a chunk that loads mid-burst
        // still reads null until the cursor leaves it.
        if (!chunkResolved || cx != chunkX || cz != chunkZ) {
            chunkX = cx;
            chunkZ = cz;
            // getChunkNow never loads or generates: null for anything not already loaded.
            chunk = level.getChunkSource().getChunkNow(cx, cz);
            chunkResolved = true;
        }
        return chunk;
    }
}
