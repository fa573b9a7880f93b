// Stand-in for Minecraft's CollisionContext (plain stand-in of the host game).
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the stand-in has only the context of no entity. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() {
        return EMPTY;
    }
}
