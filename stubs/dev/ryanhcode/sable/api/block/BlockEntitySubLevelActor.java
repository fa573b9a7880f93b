// Stand-in for Sable's BlockEntitySubLevelActor (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

/** A block entity that Sable calls on every physics step while it sits in a sub-level. */
public interface BlockEntitySubLevelActor {
    void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep);
}
