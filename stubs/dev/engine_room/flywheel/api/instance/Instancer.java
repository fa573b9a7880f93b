// Stand-in for Flywheel's Instancer (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.api.instance;

/** Hands out instances of one type and model. */
@FunctionalInterface
public interface Instancer<I extends Instance> {
    I createInstance();

    /** Fills every slot of {@code out} with a new instance. */
    default void createInstances(I[] out) {
        for (int i = 0; i < out.length; i++) out[i] = createInstance();
    }
}
