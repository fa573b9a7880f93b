// Stand-in for Minecraft's GameTestAssertException (plain stand-in of the host game).
package net.minecraft.gametest.framework;

/** A failed check of a game test. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
