// Stand-in for Sable's RigidBodyHandle (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.physics.handle;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** A sub-level's rigid body: its linear and angular velocity in world space. */
public final class RigidBodyHandle {
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();

    public Vector3d getLinearVelocity(Vector3d dest) {
        return dest.set(linearVelocity);
    }

    public Vector3d getAngularVelocity(Vector3d dest) {
        return dest.set(angularVelocity);
    }

    public void setLinearVelocity(Vector3dc velocity) {
        linearVelocity.set(velocity);
    }

    public void setAngularVelocity(Vector3dc velocity) {
        angularVelocity.set(velocity);
    }
}
