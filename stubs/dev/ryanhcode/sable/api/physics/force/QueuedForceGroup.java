// Stand-in for Sable's QueuedForceGroup (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.physics.force;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** The point forces of one group queued on a sub-level this step, kept so they can be shown. */
public final class QueuedForceGroup {
    private final List<PointForce> recorded = new ArrayList<>();

    public void applyAndRecordPointForce(Vector3dc point, Vector3dc force) {
        recorded.add(new PointForce(new Vector3d(point), new Vector3d(force)));
    }

    /** The sum of the recorded forces. */
    public Vector3d getTotalForce() {
        Vector3d total = new Vector3d();
        recorded.forEach(f -> total.add(f.force()));
        return total;
    }

    public record PointForce(Vector3d point, Vector3d force) {
    }
}
