// Stand-in for Ponder's TickingInstruction (small working replacement of the library).
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

/**
 * One step of a scene's playback, lasting a number of ticks. A blocking instruction holds back the
 * instructions after it until it completes; others run beside the following ones.
 */
public class TickingInstruction {
    private final boolean blocking;
    protected final int totalTicks;
    protected int remainingTicks;

    public TickingInstruction(boolean blocking, int ticks) {
        this.blocking = blocking;
        this.totalTicks = ticks;
        this.remainingTicks = ticks;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /** Readies the instruction for a (re)played scene. */
    public void reset(PonderScene scene) {
        remainingTicks = totalTicks;
    }

    public boolean isComplete() {
        return remainingTicks <= 0;
    }

    /** Runs on the instruction's first tick of playback. */
    protected void firstTick(PonderScene scene) {
    }

    public void tick(PonderScene scene) {
        if (remainingTicks == totalTicks) {
            firstTick(scene);
        }
        remainingTicks--;
    }
}
