// Stand-in for Ponder's ParrotElement (small working replacement of the library).
package net.createmod.ponder.api.element;

import net.minecraft.world.phys.Vec3;

/** A parrot shown in a ponder scene, at its position. */
public final class ParrotElement {
    private Vec3 position;

    public ParrotElement(Vec3 position) {
        this.position = position;
    }

    public Vec3 getPosition() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
