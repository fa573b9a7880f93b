// Stand-in for Flywheel's TransformedInstance (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.transform.Affine;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionfc;

/** A model instance placed by a full matrix, which it keeps; {@link #changes} counts uploads. */
public class TransformedInstance implements FlatLit, Affine<TransformedInstance> {
    public final Model model;
    public final Matrix4f pose = new Matrix4f();
    public int light;
    public int changes;
    public boolean deleted;

    public TransformedInstance(Model model) {
        this.model = model;
    }

    public TransformedInstance setIdentityTransform() {
        pose.identity();
        return this;
    }

    public TransformedInstance setTransform(Matrix4fc matrix) {
        pose.set(matrix);
        return this;
    }

    public TransformedInstance mul(Matrix4fc matrix) {
        pose.mul(matrix);
        return this;
    }

    @Override
    public TransformedInstance translate(float x, float y, float z) {
        pose.translate(x, y, z);
        return this;
    }

    @Override
    public TransformedInstance rotate(Quaternionfc quaternion) {
        pose.rotate(quaternion);
        return this;
    }

    @Override
    public TransformedInstance scale(float x, float y, float z) {
        pose.scale(x, y, z);
        return this;
    }

    @Override
    public TransformedInstance light(int packedLight) {
        light = packedLight;
        return this;
    }

    /**
     * In this stub setChanged only counts calls, while in Flywheel it marks the instance changed
     * through its handle so its data is uploaded again.
     */
    @Override
    public void setChanged() {
        changes++;
    }

    @Override
    public void delete() {
        deleted = true;
    }
}
