// Stand-in for Catnip's CachedBuffers (plain stand-in of the render part).
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import host.Resources;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Buffers of partial models; the stand-in hands out a fresh buffer each time, so no transform leaks between draws. */
public final class CachedBuffers {
    private CachedBuffers() {
    }

    public static SuperByteBuffer partial(PartialModel partial, BlockState state) {
        return new SuperByteBuffer(Resources.existingModel(partial.modelLocation()).toString());
    }

    /** The partial model (authored facing SOUTH) turned about the block centre to face {@code facing}. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
        Vector3f to = new Vector3f(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        Quaternionf turn = new Quaternionf().rotationTo(new Vector3f(0, 0, 1), to);
        if (facing == Direction.NORTH) turn.rotationY((float) Math.PI);
        return partial(partial, state).center().rotate(turn).uncenter();
    }
}
