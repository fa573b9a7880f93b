package dev.garvotec.createpropellers.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;

/**
 * BE-renderer fallback: the shaft, then each disc as one hub plus its blades — see
 * {@link BladedPropellerVisual} for the instanced form.
 */
public class BladedPropellerRenderer<T extends CPPropellerBlockEntity> extends KineticBlockEntityRenderer<T> {

	/** The default block-entity view distance, widened below by the propeller's reach. */
	private static final int DEFAULT_VIEW_DISTANCE = 64;

	/** Reused across frames; the renderer is single-threaded. */
	private final Quaternionf tilt = new Quaternionf();

	public BladedPropellerRenderer(BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		// When the level supports Flywheel visualization, BladedPropellerVisual draws the
		// propeller, so drawing here as well would show it twice.
		if (VisualizationManager.supportsVisualization(be.getLevel())) return;

		super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

		BlockState state = be.getBlockState();
		PropellerType type = be.getPropellerType();
		CPPartialModels.PropellerModels models = CPPartialModels.forType(type);
		Direction facing = state.getValue(BlockStateProperties.FACING);
		// Adds the same per-position offset the shaft uses, so the blades keep the shaft's phase.
		float spin = be.getSpinAngle(partialTicks) + getRotationOffsetForPosition(be, be.getBlockPos(), facing.getAxis());
		float pitch = be.getVisualBladePitch(partialTicks);
		float hubScale = type.hubScale();
		float bladeScale = type.visualScale();
		int bladeCount = type.bladeCount();

		VertexConsumer vb = buffer.getBuffer(RenderType.solid());
		// Steering tilt, or null when the propeller is untilted
		Quaternionf rotation = be.computeVisualTilt(partialTicks, tilt) ? tilt : null;

		// The pod sits at disc 0's offset and takes no spin, so it is drawn once, outside the disc
		// loop.
		if (models.pod() != null) {
			PropellerTransforms.pod(CachedBuffers.partial(models.pod(), state), facing, rotation, hubScale, type.discOffset(0))
					.light(light).renderInto(ms, vb);
		}

		// Each disc draws one hub and bladeCount blades, so a two-disc, three-blade type issues 2
		// + 6 partial draws.
		for (int disc = 0; disc < type.discCount(); disc++) {
			// Each disc gets its own spin phase, pitch and offset
			float discSpin = PropellerTransforms.discSpin(disc, bladeCount, spin);
			float discPitch = PropellerTransforms.discPitch(disc, pitch);
			float lift = type.discOffset(disc);

			PropellerTransforms.hub(CachedBuffers.partial(models.hubFor(disc), state), facing, rotation, discSpin, hubScale, lift)
					.light(light).renderInto(ms, vb);

			for (int i = 0; i < bladeCount; i++)
				PropellerTransforms.blade(CachedBuffers.partial(models.blade(), state), facing, rotation, discSpin, i, bladeCount,
								discPitch, bladeScale, lift)
						.light(light).renderInto(ms, vb);
		}
	}

	@Override
	protected SuperByteBuffer getRotatedModel(T be, BlockState state) {
		// Only half a shaft, facing away from FACING, so it never pokes through the disc.
		return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, state.getValue(BlockStateProperties.FACING).getOpposite());
	}

	/** Types that need clearance reach past their block, so they render even when the block is off-screen. */
	@Override
	public boolean shouldRenderOffScreen(T be) {
		return be.getPropellerType().needsClearance();
	}

	@Override
	public int getViewDistance() {
		// Widened by the largest radius of any type, so always 64 + ceil(6.5) = 71 blocks.
		return DEFAULT_VIEW_DISTANCE + (int) Math.ceil(PropellerType.MAX_RADIUS);
	}
}
