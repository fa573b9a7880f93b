// Stand-in for Sable's mutable pose (plain stand-in of the physics engine).
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Pose3d implements Pose3dc {
    private final Vector3d position = new Vector3d();
    private final Vector3d rotationPoint = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();

    @Override
    public Vector3d position() {
        return position;
    }

    public Vector3d rotationPoint() {
        return rotationPoint;
    }

    public Quaterniond orientation() {
        return orientation;
    }

    @Override
    public Vector3d transformPosition(Vector3dc in, Vector3d out) {
        return orientation.transform(out.set(in).sub(rotationPoint)).add(position);
    }

    @Override
    public Vector3d transformNormalInverse(Vector3dc in, Vector3d out) {
        return orientation.transformInverse(out.set(in));
    }
}
