package dev.garvotec.createpropellers.content.large;

import dev.garvotec.createpropellers.content.LoadedChunkReader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Evaluates an {@link ObstructionMasks.Mask} against the live level using chunk-cached block reads.
 */
public final class ObstructionProbe {
    private final LoadedChunkReader chunks = new LoadedChunkReader();
    /**
     * Both fields are reused across calls, so one probe serves one caller at a time.
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    /** True if any non-air block with a collision shape stands at a mask cell from this origin. */
    public boolean isBlocked(final Level level, final BlockPos origin, final ObstructionMasks.Mask mask) {
        final int x = origin.getX();
        final int y = origin.getY();
        final int z = origin.getZ();
        // end() runs in finally, so it is paired with begin() even on the early return or an
        // exception.
        chunks.begin(level);
        try {
            for (int i = 0; i < mask.size(); i++) {
                cursor.set(x + mask.dx(i), y + mask.dy(i), z + mask.dz(i));
                final BlockState state = chunks.blockState(cursor);
                // A null state counts as clear. The air check comes before the collision-shape
                // lookup.
                if (state != null && !state.isAir() && !state.getCollisionShape(level, cursor).isEmpty()) {
                    return true;
                }
            }
            return false;
        } finally {
            chunks.end();
        }
    }
}
