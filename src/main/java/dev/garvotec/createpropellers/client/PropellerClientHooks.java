package dev.garvotec.createpropellers.client;

import dev.ryanhcode.sable.Sable;
import dev.garvotec.createpropellers.client.sound.PropellerSounds;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * Client-only BE hooks, registered once from {@code CreatePropellersClient} so the BE stays free of
 * client classes.
 */
public final class PropellerClientHooks implements CPPropellerBlockEntity.ClientHooks {

	/** Reused scratch vector for the distance query. */
	private final Vector3d scratch = new Vector3d();

	@Override
	public void tick(CPPropellerBlockEntity blockEntity) {
		PropellerSounds.tick(blockEntity);
	}

	@Override
	public double viewerDistanceSq(CPPropellerBlockEntity blockEntity) {
		Level level = blockEntity.getLevel();
		Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
		// MAX_VALUE is the "unknown distance" sentinel that the visual treats as "don't pace".
		if (level == null || !camera.isInitialized()) return Double.MAX_VALUE;

		// The propeller's point, projected out of a sub-level so the distance is measured in the world
		BlockPos pos = blockEntity.getBlockPos();
		Direction facing = blockEntity.getBlockDirection();
		double offset = blockEntity.getOffset();
		// Block centre pushed offset blocks along the facing. Example: facing UP with offset 1.5
		// gives y + 2.0.
		scratch.set(pos.getX() + 0.5 + facing.getStepX() * offset,
				pos.getY() + 0.5 + facing.getStepY() * offset,
				pos.getZ() + 0.5 + facing.getStepZ() * offset);
		// Projects in place: source and destination are the same scratch vector.
		Sable.HELPER.projectOutOfSubLevel(level, scratch, scratch);

		Vec3 eye = camera.getPosition();
		// Squared distance, leaving the square root to callers.
		return scratch.distanceSquared(eye.x, eye.y, eye.z);
	}
}
