// Stand-in for Ponder's ElementLink (small working replacement of the library).
package net.createmod.ponder.api.element;

/**
 * A handle made while a scene is built, naming an element that exists only once the scene plays;
 * {@code PonderScene.resolve} turns it into the element.
 */
public final class ElementLink<T> {
}
