/*
 * Holds one reused Matrix4f that callers reset and then build up with chained translate, rotate
 * and scale calls. Each call changes the matrix in place and returns this. A reset is needed
 * before each new composition because operations accumulate. matrix() returns the live matrix, so
 * its contents change at the next reset.
 */
package dev.garvotec.createpropellers.client;

import dev.engine_room.flywheel.lib.transform.Affine;

import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

/**
 * Mutable {@link Affine} over a reused {@link Matrix4f} — per-frame instance composition without
 * allocation.
 */
public final class MatrixTransform implements Affine<MatrixTransform> {
	private final Matrix4f matrix = new Matrix4f();

	public Matrix4f matrix() {
		return matrix;
	}

	public MatrixTransform reset() {
		matrix.identity();
		return this;
	}

	/** Resets to a pure translation to the given block position. */
	public MatrixTransform resetTo(BlockPos parent) {
		// translation overwrites the whole matrix with a pure translation, for example (3, 64,
		// -2), while translate multiplies onto what is already there.
		matrix.translation(parent.getX(), parent.getY(), parent.getZ());
		return this;
	}

	@Override
	public MatrixTransform translate(float x, float y, float z) {
		matrix.translate(x, y, z);
		return this;
	}

	@Override
	public MatrixTransform rotate(Quaternionfc quaternion) {
		matrix.rotate(quaternion);
		return this;
	}

	@Override
	public MatrixTransform scale(float x, float y, float z) {
		matrix.scale(x, y, z);
		return this;
	}

	@Override
	public MatrixTransform rotateX(float radians) {
		matrix.rotateX(radians);
		return this;
	}

	@Override
	public MatrixTransform rotateY(float radians) {
		matrix.rotateY(radians);
		return this;
	}

	@Override
	public MatrixTransform rotateZ(float radians) {
		matrix.rotateZ(radians);
		return this;
	}
}
