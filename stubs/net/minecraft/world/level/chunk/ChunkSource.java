// Stand-in for Minecraft's ChunkSource (plain stand-in of the host game).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

/** The level's chunks; in the stand-in every chunk is loaded. */
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The chunk at chunk coordinates x, z, never null here. */
    public LevelChunk getChunkNow(int x, int z) {
        return new LevelChunk(level, x, z);
    }
}
