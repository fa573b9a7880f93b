// Stand-in for Minecraft's Level (plain stand-in of the host game).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * A world of block states, block entities and entities by position. Every chunk counts as loaded.
 * The stand-in host drives it with {@link #tick()}.
 */
public class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<UpdateListener> updateListeners = new ArrayList<>();
    private final List<SignalSource> signalSources = new ArrayList<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.STATIC;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Puts a state: onRemove of the old state, the block entity made for a new EntityBlock (a new
     * state of the same block keeps its block entity), onPlace, then with UPDATE_NEIGHBORS the
     * six neighbours' neighborChanged and with UPDATE_CLIENTS {@link #sendBlockUpdated}.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !old.is(state.getBlock())) {
            removeBlockEntity(pos);
            be = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (be != null) {
                be.setBlockState(state);
                updateTicker(be);
            } else {
                BlockEntity made = entityBlock.newBlockEntity(pos, state);
                if (made != null) {
                    setBlockEntity(made);
                }
            }
        }
        state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Calls neighborChanged of the six blocks around pos. */
    private void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, changed, pos, false);
        }
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) {
            old.setRemoved();
        }
        be.setLevel(this);
        be.clearRemoved();
        updateTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        tickers.remove(pos);
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /** The signal the block at pos sends out in the given direction, with extra sources added. */
    public int getSignal(BlockPos pos, Direction direction) {
        int signal = getBlockState(pos).getSignal(this, pos, direction);
        for (SignalSource source : signalSources) {
            signal = Math.max(signal, source.getSignal(this, pos, direction));
        }
        return signal;
    }

    /** The strongest signal any of the six neighbours sends towards pos. */
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(d), d));
        }
        return best;
    }

    /** Calls every listener added with {@link #addUpdateListener}, as the game sends block updates. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (UpdateListener l : List.copyOf(updateListeners)) {
            l.blockUpdated(this, pos);
        }
    }

    /** Stand-in: listens to {@link #sendBlockUpdated} (the client mirror uses it). */
    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    /** Stand-in: adds to every {@link #getSignal} answer (as Drive-By-Wire's cables do). */
    public void addSignalSource(SignalSource source) {
        signalSources.add(source);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /**
     * Stand-in: one game tick. Advances the game time, ticks every block entity through the
     * ticker kept for it, then every entity.
     */
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (!be.isRemoved()) {
                tickBlockEntity(be);
            }
        }
        for (Entity e : List.copyOf(entities)) {
            e.tick();
        }
    }

    /**
     * Asks the block for the ticker of this block entity and keeps it, as the game does when a
     * block entity is set and when the block state at its position changes.
     */
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void updateTicker(T be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<T> ticker = state.getBlock() instanceof EntityBlock entityBlock
                ? entityBlock.getTicker(this, state, (BlockEntityType<T>) be.getType())
                : null;
        if (ticker == null) {
            tickers.remove(be.getBlockPos());
        } else {
            tickers.put(be.getBlockPos(), (BlockEntityTicker<BlockEntity>) ticker);
        }
    }

    /** Calls the kept ticker of the block entity, if it has one. */
    private void tickBlockEntity(BlockEntity be) {
        BlockEntityTicker<BlockEntity> ticker = tickers.get(be.getBlockPos());
        if (ticker != null) {
            ticker.tick(this, be.getBlockPos(), getBlockState(be.getBlockPos()), be);
        }
    }

    /** Stand-in: hears block updates sent with {@link #sendBlockUpdated}. */
    public interface UpdateListener {
        void blockUpdated(Level level, BlockPos pos);
    }

    /** Stand-in: an extra source of redstone signal, asked like {@link #getSignal}. */
    public interface SignalSource {
        int getSignal(Level level, BlockPos pos, Direction direction);
    }
}
