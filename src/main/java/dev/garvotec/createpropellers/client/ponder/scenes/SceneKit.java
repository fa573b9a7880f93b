package dev.garvotec.createpropellers.client.ponder.scenes;

import dev.garvotec.createpropellers.content.PropellerType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Shared constants and helpers for the propeller Ponder scenes. */
final class SceneKit {

    /** Rotation speeds (RPM) used throughout the scenes. */
    static final float SLOW_RPM = 24;
    static final float FAST_RPM = 64;

    /** Ticks an overlay text is shown on screen. */
    static final int TEXT_TICKS = 80;
    /** Ticks to wait after each text — long enough to read before the narration moves on. */
    static final int TEXT_PAUSE_TICKS = 90;

    /** Ticks for elements to slide into place. */
    static final int SLIDE_IN_TICKS = 5;

    private SceneKit() {
    }

    /** Centre of a propeller's blade disc: 3/16 block from the block centre, on the side the blades face. */
    static Vec3 bladeDisc(BlockPos propeller, Direction facing) {
        // For a propeller at (2, 3, 2) facing UP: (2.5, 3.5, 2.5) + (0, 0.1875, 0) = (2.5, 3.6875,
        // 2.5).
        return Vec3.atCenterOf(propeller).add(Vec3.atLowerCornerOf(facing.getNormal()).scale(PropellerType.BLADE_PLANE_OFFSET));
    }
}
