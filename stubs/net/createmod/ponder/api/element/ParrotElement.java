// Stand-in for Ponder's ParrotElement (small working replacement of the library).
package net.createmod.ponder.api.element;

import net.minecraft.world.phys.Vec3;

/** A parrot shown in a ponder scene: its pose, position and whether it is visible. */
public final class ParrotElement {
    private final ParrotPose pose;
    private Vec3 position;
    private boolean visible = true;

    public ParrotElement(Vec3 position, ParrotPose pose) {
        this.position = position;
        this.pose = pose;
    }

    public Vec3 getPosition() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
