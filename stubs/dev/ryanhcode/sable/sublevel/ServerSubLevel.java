// Stand-in for Sable's ServerSubLevel (plain stand-in of the physics engine).
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A region of a level's blocks that moves as one body: a pose mapping its blocks into the world, a
 * rigid body and the forces queued on it this step. Stand-in set-up: {@link #create}.
 */
public final class ServerSubLevel {
    private static final Map<Level, List<ServerSubLevel>> BY_LEVEL = new WeakHashMap<>();

    private final BlockPos minPos;
    private final BlockPos maxPos;
    private final Pose3d pose = new Pose3d();
    private final RigidBodyHandle rigidBody = new RigidBodyHandle();
    private final Map<ForceGroup, QueuedForceGroup> queued = new LinkedHashMap<>();

    private ServerSubLevel(BlockPos minPos, BlockPos maxPos) {
        this.minPos = minPos.immutable();
        this.maxPos = maxPos.immutable();
        // The pose turns about the region's centre and starts where the blocks are: identity.
        pose.rotationPoint().set((minPos.getX() + maxPos.getX() + 1) / 2.0, (minPos.getY() + maxPos.getY() + 1) / 2.0,
                (minPos.getZ() + maxPos.getZ() + 1) / 2.0);
        pose.position().set(pose.rotationPoint());
    }

    /** Stand-in: makes the blocks from minPos to maxPos (inclusive) of the level a sub-level. */
    public static ServerSubLevel create(Level level, BlockPos minPos, BlockPos maxPos) {
        ServerSubLevel subLevel = new ServerSubLevel(minPos, maxPos);
        BY_LEVEL.computeIfAbsent(level, l -> new ArrayList<>()).add(subLevel);
        return subLevel;
    }

    /** Stand-in: the sub-levels of a level. */
    public static List<ServerSubLevel> all(Level level) {
        return BY_LEVEL.getOrDefault(level, List.of());
    }

    public boolean contains(BlockPos pos) {
        return pos.getX() >= minPos.getX() && pos.getX() <= maxPos.getX() && pos.getY() >= minPos.getY()
                && pos.getY() <= maxPos.getY() && pos.getZ() >= minPos.getZ() && pos.getZ() <= maxPos.getZ();
    }

    public BlockPos minPos() {
        return minPos;
    }

    public BlockPos maxPos() {
        return maxPos;
    }

    /** The pose, mutable so a run can move and turn the sub-level. */
    public Pose3d logicalPose() {
        return pose;
    }

    public RigidBodyHandle getRigidBody() {
        return rigidBody;
    }

    public QueuedForceGroup getOrCreateQueuedForceGroup(ForceGroup group) {
        return queued.computeIfAbsent(group, g -> new QueuedForceGroup());
    }

    /** Stand-in: the forces queued in a group this step (empty when none were). */
    public QueuedForceGroup getQueuedForceGroup(ForceGroup group) {
        return queued.getOrDefault(group, new QueuedForceGroup());
    }

    public void clearQueuedForces() {
        queued.clear();
    }
}
