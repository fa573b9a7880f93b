// Stand-in for Ponder's ParrotPose (small working replacement of the library).
package net.createmod.ponder.api.element;

/** How a ponder parrot moves while shown. */
public abstract class ParrotPose {
    /** Flaps its wings. */
    public static class FlappyPose extends ParrotPose {
    }
}
