// Stand-in for Catnip's LerpedFloat (small working replacement of the library).
package net.createmod.catnip.animation;

/**
 * A float that chases a target by a chaser step each tick and interpolates between the previous
 * and the current tick's value for rendering.
 */
public class LerpedFloat {
    protected float previousValue;
    protected float value;
    protected float chaseTarget;
    protected float chaseSpeed;
    protected Chaser chaseFunction;

    public static LerpedFloat linear() {
        return new LerpedFloat();
    }

    public LerpedFloat startWithValue(double startValue) {
        previousValue = value = chaseTarget = (float) startValue;
        return this;
    }

    public LerpedFloat chase(double target, double speed, Chaser chaser) {
        chaseTarget = (float) target;
        chaseSpeed = (float) speed;
        chaseFunction = chaser;
        return this;
    }

    /** One tick: the previous value is kept for interpolation, the value steps towards the target. */
    public void tickChaser() {
        previousValue = value;
        if (chaseFunction == null) return;
        value = settled() ? chaseTarget : chaseFunction.chase(value, chaseSpeed, chaseTarget);
    }

    public boolean settled() {
        return Math.abs(chaseTarget - value) < 1.0e-4f;
    }

    public float getValue() {
        return value;
    }

    public float getValue(float partialTicks) {
        return previousValue + (value - previousValue) * partialTicks;
    }

    /** One step of a chase from the current value towards the target. */
    @FunctionalInterface
    public interface Chaser {
        /** Moves by at most {@code speed} per tick. */
        Chaser LINEAR = (current, speed, target) -> current + Math.max(-speed, Math.min(speed, target - current));

        float chase(float current, float speed, float target);
    }
}
