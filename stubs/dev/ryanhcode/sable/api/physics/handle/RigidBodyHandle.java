// Stand-in for Sable's RigidBodyHandle (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.physics.handle;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** A sub-level's rigid body: its velocity in world space, set by a run. */
public final class RigidBodyHandle {
    private final Vector3d linearVelocity = new Vector3d();

    public Vector3d getLinearVelocity(Vector3d dest) {
        return dest.set(linearVelocity);
    }

    /** Zero: the stand-in's bodies do not turn. */
    public Vector3d getAngularVelocity(Vector3d dest) {
        return dest.zero();
    }

    public void setLinearVelocity(Vector3dc velocity) {
        linearVelocity.set(velocity);
    }
}
