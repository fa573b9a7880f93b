// Stand-in for Minecraft's @GameTest (plain stand-in of the host game).
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a static method taking a GameTestHelper as a game test; it fails unless it succeeds within timeoutTicks. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure the test starts in; the stand-in server starts every test in an empty area instead. */
    String template() default "";

    int timeoutTicks() default 100;
}
