// Stand-in for Sable's entry point and its sub-level helper (plain stand-in of the physics engine).
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {}

    /** Finds sub-levels, projects points out of them and runs the physics step. */
    public static final class Helper {
        private Helper() {}

        @Nullable
        public ServerSubLevel getContaining(BlockEntity blockEntity) {
            return getContaining(blockEntity.getLevel(), blockEntity.getBlockPos());
        }

        @Nullable
        public ServerSubLevel getContaining(@Nullable Level level, BlockPos pos) {
            if (level == null) return null;
            for (ServerSubLevel subLevel : ServerSubLevel.all(level)) {
                if (subLevel.contains(pos)) return subLevel;
            }
            return null;
        }

        /** Maps a point of a sub-level through its pose into the world; other points stay as they are. */
        public Vector3d projectOutOfSubLevel(Level level, Vector3dc in, Vector3d out) {
            ServerSubLevel subLevel = getContaining(level, BlockPos.containing(in.x(), in.y(), in.z()));
            return subLevel == null ? out.set(in) : subLevel.logicalPose().transformPosition(in, out);
        }

        /**
         * Stand-in: one physics step. Each sub-level of the level drops last step's queued forces,
         * then every block entity in it that is a {@link BlockEntitySubLevelActor} is called.
         */
        public void physicsStep(Level level, double timeStep) {
            for (ServerSubLevel subLevel : ServerSubLevel.all(level)) {
                subLevel.clearQueuedForces();
                BlockPos min = subLevel.minPos(), max = subLevel.maxPos();
                for (int x = min.getX(); x <= max.getX(); x++) {
                    for (int y = min.getY(); y <= max.getY(); y++) {
                        for (int z = min.getZ(); z <= max.getZ(); z++) {
                            if (level.getBlockEntity(new BlockPos(x, y, z)) instanceof BlockEntitySubLevelActor actor) {
                                actor.sable$physicsTick(subLevel, subLevel.getRigidBody(), timeStep);
                            }
                        }
                    }
                }
            }
        }
    }
}
