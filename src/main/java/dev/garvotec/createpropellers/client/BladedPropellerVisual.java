package dev.garvotec.createpropellers.client;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.OrientedRotatingVisual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.ryanhcode.sable.Sable;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders a propeller as instances: the shaft comes from {@link OrientedRotatingVisual}; one hub and
 * its {@code bladeCount} blades per disc, plus an optional pod. The blades' local form is cached and
 * rebuilt only on a pitch change; each frame only composes it with the disc frame.
 */
public class BladedPropellerVisual<T extends CPPropellerBlockEntity> extends OrientedRotatingVisual<T> implements SimpleDynamicVisual {

	/** Margin on the cull sphere covering any blade angle. */
	private static final float CULL_MARGIN = 1f;

	private final PropellerType type;
	private final Direction facing;
	private final float spinOffset;
	private final float hubScale;
	private final float bladeScale;
	/** Each disc's offset, as given by the propeller type. */
	private final float[] lifts;
	private final TransformedInstance[] hubs;
	/** [disc][blade]. */
	private final TransformedInstance[][] blades;
	/** Optional pod; null when the family has none. */
	@Nullable
	private final TransformedInstance pod;
	/**
	 * One local (blade→hub) matrix per (parity, blade): the odd and even rings can carry different
	 * pitches, so a disc composes with its own parity's local form. Rebuilt only on a pitch change.
	 */
	private final Matrix4f[][] bladeLocal;
	/** Reused every frame and overwritten: composing a disc is allocation-free. */
	private final MatrixTransform frame = new MatrixTransform();
	private final float cullRadius;
	/** Whether the block sits on a Sable sub-level, where the frustum test can't locate it. */
	private final boolean onSubLevel;
	/** Reused scratch for the steering tilt. */
	private final Quaternionf tilt = new Quaternionf();

	// Last-applied state: an unmoved propeller resubmits nothing
	private float lastSpin = Float.NaN;
	private float lastPitch = Float.NaN;
	private float lastTiltU = Float.NaN;
	private float lastTiltV = Float.NaN;
	private double lastSideSign = Double.NaN;

	public BladedPropellerVisual(VisualizationContext context, T blockEntity, float partialTick) {
		// The half-shaft model, authored facing SOUTH, is turned to face opposite FACING, matching
		// the BE renderer.
		super(context, blockEntity, partialTick, Direction.SOUTH,
				blockEntity.getBlockState().getValue(BlockStateProperties.FACING).getOpposite(),
				Models.partial(AllPartialModels.SHAFT_HALF));
		this.type = blockEntity.getPropellerType();
		CPPartialModels.PropellerModels models = CPPartialModels.forType(type);
		this.facing = blockState.getValue(BlockStateProperties.FACING);
		this.spinOffset = rotationOffset(blockState, facing.getAxis(), pos);
		this.hubScale = type.hubScale();
		this.bladeScale = type.visualScale();
		// Checked once: the visual keeps the answer it got at creation.
		this.onSubLevel = Sable.HELPER.getContaining(level, pos) != null;

		int discs = type.discCount();
		int bladeCount = type.bladeCount();

		lifts = new float[discs];
		hubs = new TransformedInstance[discs];
		blades = new TransformedInstance[discs][bladeCount];
		// One row per disc parity. A one-disc type needs one row; with three discs, disc 2 reuses
		// row 0 through disc % length.
		bladeLocal = new Matrix4f[Math.min(discs, 2)][bladeCount];
		for (Matrix4f[] parity : bladeLocal)
			for (int i = 0; i < bladeCount; i++)
				parity[i] = new Matrix4f();

		// Every disc shares the blade instancer
		Instancer<TransformedInstance> bladeInstancer = instancerProvider()
				.instancer(InstanceTypes.TRANSFORMED, Models.partial(models.blade()));
		for (int disc = 0; disc < discs; disc++) {
			lifts[disc] = type.discOffset(disc);
			hubs[disc] = instancerProvider().instancer(InstanceTypes.TRANSFORMED, Models.partial(models.hubFor(disc)))
					.createInstance();
			// Fills this disc's row with bladeCount instances from the shared instancer.
			bladeInstancer.createInstances(blades[disc]);
		}
		pod = models.pod() == null ? null
				: instancerProvider().instancer(InstanceTypes.TRANSFORMED, Models.partial(models.pod())).createInstance();

		// Cull sphere covers the blade radius and the highest disc's offset
		double maxLift = lifts[discs - 1];
		this.cullRadius = (float) Math.sqrt(type.radius() * type.radius() + maxLift * maxLift) + CULL_MARGIN;

		// The last-applied fields start as NaN, which equals nothing, so this first call always
		// writes every transform.
		updateTransforms(partialTick);
	}

	@Override
	public void beginFrame(DynamicVisual.Context context) {
		if (skipThisFrame(context)) return;
		updateTransforms(context.partialTick());
	}

	/**
	 * Skips frames outside the frustum (except on a sub-level, which bypasses the test) and paces
	 * distant propellers by their distance to the rim.
	 */
	private boolean skipThisFrame(DynamicVisual.Context context) {
		// On a sub-level the frustum test is skipped entirely, so such a propeller updates even
		// when off-screen.
		if (!onSubLevel && !isVisible(context.frustum())) return true;
		double distSq = blockEntity.getViewerDistanceSq();
		// MAX_VALUE means the distance is unknown (no level or camera), so the frame is not paced.
		if (distSq == Double.MAX_VALUE) return false;
		// Paces by distance to the rim, not the centre. Example: 20 blocks away with radius 3
		// gives 17, so 289 goes to the limiter. A camera inside the disc clamps to 0.
		double rimDist = Math.max(0.0, Math.sqrt(distSq) - type.radius());
		return !context.limiter().shouldUpdate(rimDist * rimDist);
	}

	@Override
	public boolean isVisible(FrustumIntersection frustum) {
		BlockPos visual = getVisualPosition();
		// Sphere centred on the block centre, large enough for the blades and the top disc.
		return frustum.testSphere(visual.getX() + 0.5f, visual.getY() + 0.5f, visual.getZ() + 0.5f, cullRadius);
	}

	private void updateTransforms(float partialTick) {
		float spin = blockEntity.getSpinAngle(partialTick) + spinOffset;
		float pitch = blockEntity.getVisualBladePitch(partialTick);
		float tiltU = blockEntity.getVisualTiltU(partialTick);
		float tiltV = blockEntity.getVisualTiltV(partialTick);
		double sideSign = blockEntity.getSideSign();
		// Exact float equality: any change in spin, pitch, tilt or side sign rewrites every
		// instance.
		if (spin == lastSpin && pitch == lastPitch && tiltU == lastTiltU && tiltV == lastTiltV && sideSign == lastSideSign) return;
		// Must run before lastPitch is overwritten, or the pitch change would go unseen.
		if (pitch != lastPitch) refreshBladeLocal(pitch);
		lastSpin = spin;
		lastPitch = pitch;
		lastTiltU = tiltU;
		lastTiltV = tiltV;
		lastSideSign = sideSign;

		// Steering tilt shared by the pod, hubs and blades; null when untilted
		Quaternionf rotation = blockEntity.computeVisualTilt(partialTick, tilt) ? tilt : null;
		int bladeCount = type.bladeCount();

		if (pod != null) {
			// frame is shared by all parts, so each part starts again from the block translation.
			PropellerTransforms.pod(frame.resetTo(getVisualPosition()), facing, rotation, hubScale, lifts[0]);
			pod.setTransform(frame.matrix()).setChanged();
		}

		for (int disc = 0; disc < hubs.length; disc++) {
			// The hub and blades of this disc compose the same disc frame
			PropellerTransforms.discFrame(frame.resetTo(getVisualPosition()), facing, rotation,
					PropellerTransforms.discSpin(disc, bladeCount, spin), lifts[disc]);
			PropellerTransforms.hubFromFrame(hubs[disc].setTransform(frame.matrix()), hubScale).setChanged();

			Matrix4f[] local = bladeLocal[disc % bladeLocal.length];
			for (int i = 0; i < bladeCount; i++)
				blades[disc][i].setTransform(frame.matrix()).mul(local[i]).setChanged();
		}
	}

	/** Recompute the blade→hub matrices for the given pitch. */
	private void refreshBladeLocal(float pitch) {
		int bladeCount = type.bladeCount();
		for (int parity = 0; parity < bladeLocal.length; parity++)
			for (int i = 0; i < bladeCount; i++)
				PropellerTransforms.bladeLocal(bladeLocal[parity][i], i, bladeCount,
						PropellerTransforms.discPitch(parity, pitch), bladeScale);
	}

	@Override
	public void updateLight(float partialTick) {
		super.updateLight(partialTick);

		// Every part takes the light at the block's own position
		if (pod != null) relight(pos, pod);
		relight(pos, hubs);
		for (TransformedInstance[] disc : blades)
			relight(pos, disc);
	}

	@Override
	protected void _delete() {
		super._delete();
		// Instances this class made itself are not in the parent's set, so they are deleted here.
		forEachInstance(Instance::delete);
	}

	@Override
	public void collectCrumblingInstances(Consumer<Instance> consumer) {
		super.collectCrumblingInstances(consumer);
		// Every part shows the block-breaking overlay, not just the shaft.
		forEachInstance(consumer);
	}

	private void forEachInstance(Consumer<? super TransformedInstance> action) {
		if (pod != null) action.accept(pod);
		for (int disc = 0; disc < hubs.length; disc++) {
			action.accept(hubs[disc]);
			for (TransformedInstance blade : blades[disc]) action.accept(blade);
		}
	}
}
