// Stand-in for Flywheel's Affine (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.transform;

import net.minecraft.core.Vec3i;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

/** Something transformed by composing translations, rotations and scales (each acts in the frame of the earlier ones). */
public interface Affine<Self extends Affine<Self>> {
    Self translate(float x, float y, float z);

    Self rotate(Quaternionfc quaternion);

    Self scale(float x, float y, float z);

    default Self translate(Vec3i vec) {
        return translate(vec.getX(), vec.getY(), vec.getZ());
    }

    default Self translateY(float y) {
        return translate(0, y, 0);
    }

    default Self center() {
        return translate(0.5f, 0.5f, 0.5f);
    }

    default Self uncenter() {
        return translate(-0.5f, -0.5f, -0.5f);
    }

    default Self scale(float factor) {
        return scale(factor, factor, factor);
    }

    default Self rotateX(float radians) {
        return rotate(new Quaternionf().rotationX(radians));
    }

    default Self rotateY(float radians) {
        return rotate(new Quaternionf().rotationY(radians));
    }

    default Self rotateZ(float radians) {
        return rotate(new Quaternionf().rotationZ(radians));
    }

    default Self rotateXDegrees(float degrees) {
        return rotateX((float) Math.toRadians(degrees));
    }

    default Self rotateYDegrees(float degrees) {
        return rotateY((float) Math.toRadians(degrees));
    }

    /** Marks the result for upload; only instances have something to mark. */
    default void setChanged() {
    }
}
