package dev.garvotec.createpropellers.content.medium;

import dev.ryanhcode.sable.Sable;
import dev.garvotec.createpropellers.content.LoadedChunkReader;
import dev.garvotec.createpropellers.content.PlaneAxes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

import org.joml.Vector3d;

/**
 * Samples the fluid medium the propeller actually faces.
 */
public final class MediumSensor {

    // Minimum allowed sample radius.
    private static final double MIN_SAMPLE_RADIUS = 1.0;

    /**
     * Scratch objects are reused across every sample point, so one sensor must not run two samples
     * at the same time.
     */
    private final LoadedChunkReader chunks = new LoadedChunkReader();
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private final Vector3d point = new Vector3d();

    /**
     * Fraction of the propeller's swept disc currently in water. Sample points inside a
     * SubLevel are projected into world space first.
     *
     * @param blendRadius how far the disc samples are spread out (at least MIN_SAMPLE_RADIUS).
     * @return 0f (all air), 1f (all water), or a mixed value; NaN if every sample fell into an unloaded chunk
     */
    public float sample(Level level, BlockPos pos, Direction facing, float planeOffset, float blendRadius) {
        Direction.Axis facingAxis = facing.getAxis();
        Direction.Axis uAxis = PlaneAxes.u(facingAxis);
        Direction.Axis vAxis = PlaneAxes.v(facingAxis);

        double centerX = pos.getX() + 0.5 + (double) facing.getStepX() * planeOffset;
        double centerY = pos.getY() + 0.5 + (double) facing.getStepY() * planeOffset;
        double centerZ = pos.getZ() + 0.5 + (double) facing.getStepZ() * planeOffset;
        // At least one block of radius, so some spiral points always land outside the propeller's
        // own cell.
        double radius = Math.max(MIN_SAMPLE_RADIUS, blendRadius);

        int wet = 0;
        int total = 0;
        this.chunks.begin(level);
        try {
            for (int i = 0; i < SamplePattern.COUNT; i++) {
                double u = SamplePattern.u(i) * radius;
                double v = SamplePattern.v(i) * radius;
                // Points that stay inside the propeller's own block are skipped, so that block
                // never counts toward the fraction.
                if (SamplePattern.isInOwnCell(u, v)) {
                    continue;
                }
                // u is added on the u axis and v on the v axis; the facing-axis coordinate stays
                // at the offset centre.
                this.point.set(
                        centerX + uAxis.choose(u, 0.0, 0.0) + vAxis.choose(v, 0.0, 0.0),
                        centerY + uAxis.choose(0.0, u, 0.0) + vAxis.choose(0.0, v, 0.0),
                        centerZ + uAxis.choose(0.0, 0.0, u) + vAxis.choose(0.0, 0.0, v)
                );
                // Move the point into world-space if it's inside a SubLevel
                Sable.HELPER.projectOutOfSubLevel(level, this.point, this.point);
                // Floor rather than a cast, so negative coordinates map to the right block, e.g.
                // -0.3 goes to -1.
                this.cursor.set(Mth.floor(this.point.x), Mth.floor(this.point.y), Mth.floor(this.point.z));
                FluidState fluid = this.chunks.fluidState(this.cursor);
                // Null means the chunk isn't loaded; the point is left out of the total rather
                // than counted as air.
                if (fluid == null) {
                    continue;
                }
                total++;
                if (fluid.is(FluidTags.WATER)) {
                    wet++;
                }
            }
        } finally {
            // Runs in finally, so the reader is closed even when a lookup throws.
            this.chunks.end();
        }

        // NaN when no point was readable; callers must tell this apart from 0 (all air).
        return total == 0 ? Float.NaN : MediumMath.submergedFraction(wet, total);
    }
}
