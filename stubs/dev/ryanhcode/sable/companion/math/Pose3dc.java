// Stand-in for Sable's read-only pose (plain stand-in of the physics engine).
package dev.ryanhcode.sable.companion.math;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Where a sub-level is: its blocks turned about a rotation point, then moved to a position. */
public interface Pose3dc {
    Vector3dc position();

    /** A point of the sub-level in world space. */
    Vector3d transformPosition(Vector3dc in, Vector3d out);

    /** A world direction in the sub-level's frame. */
    Vector3d transformNormalInverse(Vector3dc in, Vector3d out);
}
