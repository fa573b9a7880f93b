// Stand-in for Sable's JOML conversions (plain stand-in of the physics engine).
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

public final class JOMLConversion {
    private JOMLConversion() {}

    public static Vector3d atCenterOf(BlockPos pos) {
        return new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }
}
