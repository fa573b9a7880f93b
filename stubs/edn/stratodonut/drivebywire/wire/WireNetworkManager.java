// Stand-in for Drive-By-Wire's WireNetworkManager (small working replacement of the library).
package edn.stratodonut.drivebywire.wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cables of one level. A cable runs from a source block on a channel into a face of a sink
 * block, where it reads as a redstone signal on that face (the level asks this manager, see
 * {@link #getSignal}). A {@link MultiChannelWireSource} sends the values set with
 * {@link #trySetSignalAt}; any other block sends its redstone output on {@link #WORLD}.
 */
public final class WireNetworkManager implements Level.SignalSource {
    public static final String WORLD = "world";
    private static final Map<Level, WireNetworkManager> MANAGERS = new WeakHashMap<>();

    private final Level level;
    private final List<Connection> connections = new ArrayList<>();
    /** Values by source position and channel. */
    private final Map<BlockPos, Map<String, Integer>> values = new HashMap<>();

    private WireNetworkManager(Level level) {
        this.level = level;
    }

    public static WireNetworkManager get(Level level) {
        return MANAGERS.computeIfAbsent(level, l -> {
            WireNetworkManager manager = new WireNetworkManager(l);
            l.addSignalSource(manager);
            return manager;
        });
    }

    /** Sets a source's value on a channel, if a cable carries that channel from it. */
    public static void trySetSignalAt(Level level, BlockPos pos, String channel, int value) {
        WireNetworkManager manager = get(level);
        BlockPos source = pos.immutable();
        if (manager.connections.stream().noneMatch(c -> c.source.equals(source) && c.channel.equals(channel))) return;
        int clamped = Math.max(0, Math.min(15, value));
        Integer old = manager.values.computeIfAbsent(source, p -> new HashMap<>()).put(channel, clamped);
        if (old == null || old != clamped) manager.notifySinks(level, source, channel);
    }

    /** Drops every value of a source, so its cables read 0 at every sink. */
    public void clearSourceSignals(Level level, BlockPos pos) {
        Map<String, Integer> dropped = values.remove(pos.immutable());
        if (dropped != null) dropped.keySet().forEach(channel -> notifySinks(level, pos.immutable(), channel));
    }

    public static ConnectionResult createConnection(Level level, BlockPos source, BlockPos sink, Direction sinkFace,
                                                    String channel) {
        boolean offered = level.getBlockState(source).getBlock() instanceof MultiChannelWireSource wired
                ? wired.wire$getChannels().contains(channel) : WORLD.equals(channel);
        if (!offered) return ConnectionResult.NO_SUCH_CHANNEL;
        Connection connection = new Connection(source.immutable(), sink.immutable(), sinkFace, channel);
        WireNetworkManager manager = get(level);
        manager.connections.add(connection);
        manager.notifySink(level, connection);
        return ConnectionResult.SUCCESS;
    }

    /** @return whether there was such a cable */
    public static boolean removeConnection(Level level, BlockPos source, BlockPos sink, Direction sinkFace,
                                           String channel) {
        Connection connection = new Connection(source.immutable(), sink.immutable(), sinkFace, channel);
        if (!get(level).connections.remove(connection)) return false;
        get(level).notifySink(level, connection);
        return true;
    }

    /** The strongest cable into a face of the sink, 0-15. */
    public int getSignalAt(BlockPos sink, Direction face) {
        int best = 0;
        for (Connection c : connections) {
            if (c.sink.equals(sink) && c.face == face) best = Math.max(best, valueOf(c));
        }
        return best;
    }

    /** As the level asks it: the block at pos sends a cable's value into the face of its neighbour. */
    @Override
    public int getSignal(Level level, BlockPos pos, Direction direction) {
        return connections.isEmpty() ? 0 : getSignalAt(pos.relative(direction.getOpposite()), direction);
    }

    private int valueOf(Connection c) {
        BlockState state = level.getBlockState(c.source);
        if (state.getBlock() instanceof MultiChannelWireSource) {
            return values.getOrDefault(c.source, Map.of()).getOrDefault(c.channel, 0);
        }
        int output = 0;
        if (WORLD.equals(c.channel)) {
            for (Direction d : Direction.values()) output = Math.max(output, state.getSignal(level, c.source, d));
        }
        return output;
    }

    private void notifySinks(Level level, BlockPos source, String channel) {
        for (Connection c : List.copyOf(connections)) {
            if (c.source.equals(source) && c.channel.equals(channel)) notifySink(level, c);
        }
    }

    /** The neighbour update a sink gets when a cable into it changes. */
    private void notifySink(Level level, Connection c) {
        level.getBlockState(c.sink).handleNeighborChanged(level, c.sink, level.getBlockState(c.source).getBlock(),
                c.sink.relative(c.face), false);
    }

    private record Connection(BlockPos source, BlockPos sink, Direction face, String channel) {
    }

    public enum ConnectionResult {
        SUCCESS, NO_SUCH_CHANNEL;

        public boolean isSuccess() {
            return this == SUCCESS;
        }
    }
}
