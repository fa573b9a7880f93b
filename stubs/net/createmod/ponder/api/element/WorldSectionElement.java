// Stand-in for Ponder's WorldSectionElement (small working replacement of the library).
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

/** A part of the scene's world that is shown, hidden and moved as one piece. */
public final class WorldSectionElement {
    private final Selection section = new Selection();
    private Vec3 offset = Vec3.ZERO;

    /** Adds blocks to this section and shows it. */
    public void merge(Selection blocks) {
        section.add(blocks);
    }

    /** How far the section has been moved so far. */
    public Vec3 getAnimatedOffset() {
        return offset;
    }

    public void setAnimatedOffset(Vec3 offset) {
        this.offset = offset;
    }
}
