/*
 * Keeps one instanced blade per rudder and re-poses it only when the interpolated blade angle or
 * the block's facing has changed since the last pose. The constructor creates the instance and
 * poses it once. beginFrame compares against the stored angle and facing. animate rebuilds the
 * transform from the visual position and records the angle. Light, crumbling and deletion all act
 * on that single instance.
 */
package dev.garvotec.createpropellers.client;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.Direction;

/// Instanced counterpart of [RudderRenderer]; only the blade is drawn here.
public class RudderVisual extends AbstractBlockEntityVisual<RudderBlockEntity> implements SimpleDynamicVisual {
    private Direction facing;
    private final TransformedInstance blade;
    /**
     * Starts as NaN, which is unequal to every float, NaN included; animate replaces it with each
     * angle it draws.
     */
    private float lastAngle = Float.NaN;

    public RudderVisual(VisualizationContext context, RudderBlockEntity blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        this.facing = blockState.getValue(RudderBlock.FACING);
        this.blade = instancerProvider()
            .instancer(InstanceTypes.TRANSFORMED, Models.partial(CPPartialModels.RUDDER_BLADE))
            .createInstance();

        animate((float) this.blockEntity.getBladeAngleDegrees(partialTick));
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        float angle = (float) blockEntity.getBladeAngleDegrees(context.partialTick());
        Direction current = blockEntity.getBlockState().getValue(RudderBlock.FACING);
        // Exact float equality: a rudder holding still skips the rebuild, and any change, however
        // small, re-poses the blade.
        if (angle == lastAngle && current == facing) {
            return;
        }

        // Facing is stored before animate because animate reads the field, not the block state.
        facing = current;
        animate(angle);
    }

    private void animate(float angle) {
        lastAngle = angle;
        // Resetting to identity first matters because RudderTransforms.blade composes onto the
        // current transform; without it each frame's rotations would pile onto the last.
        blade.setIdentityTransform().translate(getVisualPosition());
        RudderTransforms.blade(blade, facing, angle).setChanged();
    }

    @Override
    public void updateLight(float partialTick) {
        relight(blade);
    }

    @Override
    protected void _delete() {
        blade.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(blade);
    }
}
