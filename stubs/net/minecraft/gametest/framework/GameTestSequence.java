// Stand-in for Minecraft's GameTestSequence (plain stand-in of the host game).
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Steps run one after another as the test ticks: idle waits, executes run once, waits retry every tick
 * until they pass (a failed check is only final at the timeout), succeed ends the test.
 */
public class GameTestSequence {
    private final GameTestHelper helper;
    private final Queue<Step> steps = new ArrayDeque<>();
    private long stepStart;

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
        this.stepStart = helper.tickCount();
    }

    private interface Step {
        /** True when the step is done and the next one may run in the same tick. */
        boolean run(long ticksSinceStart);
    }

    public GameTestSequence thenIdle(int ticks) {
        steps.add(elapsed -> elapsed >= ticks);
        return this;
    }

    public GameTestSequence thenExecute(Runnable action) {
        steps.add(elapsed -> {
            action.run();
            return true;
        });
        return this;
    }

    public GameTestSequence thenWaitUntil(Runnable check) {
        steps.add(elapsed -> {
            try {
                check.run();
                return true;
            } catch (GameTestAssertException e) {
                helper.lastWaitFailure(e);
                return false;
            }
        });
        return this;
    }

    public void thenSucceed() {
        steps.add(elapsed -> {
            helper.succeed();
            return true;
        });
    }

    /** Runs the steps that are due; called by the helper every tick. */
    void tick() {
        while (!steps.isEmpty() && !helper.isDone()) {
            if (!steps.peek().run(helper.tickCount() - stepStart)) return;
            steps.remove();
            stepStart = helper.tickCount();
        }
    }
}
