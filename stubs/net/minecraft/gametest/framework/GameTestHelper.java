// Stand-in for Minecraft's GameTestHelper (plain stand-in of the host game).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * What a game test sees: its area of the level (positions relative to the area's origin), checks,
 * delayed tasks and sequences, and the test's outcome. The server ticks it after every level tick.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tickCount;
    private boolean succeeded;
    @Nullable private Throwable failure;
    @Nullable private GameTestAssertException lastWaitFailure;

    private record Task(long tick, Runnable action) {
    }

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    /** The block entity at the position, or null; typed as the caller expects. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        return (T) level.getBlockEntity(absolutePos(pos));
    }

    /** A creative or survival player standing in the test's area. */
    public Player makeMockPlayer(GameType gameType) {
        Player player = new Player(level, gameType);
        player.setPos(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void succeed() {
        if (failure == null) succeeded = true;
    }

    public void runAfterDelay(long delay, Runnable action) {
        tasks.add(new Task(tickCount + delay, action));
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    // ---- Stand-in runner side, used by the game-test server ----

    public long tickCount() {
        return tickCount;
    }

    public boolean isDone() {
        return succeeded || failure != null;
    }

    public boolean hasSucceeded() {
        return succeeded && failure == null;
    }

    @Nullable
    public Throwable getFailure() {
        return failure;
    }

    /** Marks the test failed; the first failure counts. */
    public void failWith(Throwable error) {
        if (!isDone()) failure = error;
    }

    void lastWaitFailure(GameTestAssertException e) {
        lastWaitFailure = e;
    }

    /** The reason a test that did not finish in time failed: the last failed wait, if any. */
    public Throwable timeoutFailure(int timeoutTicks) {
        String message = "Timed out after " + timeoutTicks + " ticks";
        return new GameTestAssertException(lastWaitFailure == null ? message : message + ": " + lastWaitFailure.getMessage());
    }

    /** Runs the tasks and sequence steps due at this tick; an exception fails the test. */
    public void tick() {
        tickCount++;
        try {
            for (Task task : List.copyOf(tasks)) {
                if (isDone()) return;
                if (task.tick <= tickCount) {
                    tasks.remove(task);
                    task.action.run();
                }
            }
            for (GameTestSequence sequence : List.copyOf(sequences)) sequence.tick();
        } catch (Throwable t) {
            failWith(t);
        }
    }
}
