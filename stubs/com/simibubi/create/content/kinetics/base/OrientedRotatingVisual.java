// Stand-in for Create's OrientedRotatingVisual (plain stand-in of the render part).
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A kinetic block's model turned from the direction it is authored in to the one it faces. The real
 * one spins on the GPU by the block's speed; the stand-in keeps the oriented, unspun instance.
 */
public class OrientedRotatingVisual<T extends KineticBlockEntity> extends AbstractBlockEntityVisual<T> {
    protected final TransformedInstance rotatingModel;

    public OrientedRotatingVisual(VisualizationContext context, T blockEntity, float partialTick, Direction from, Direction to, Model model) {
        super(context, blockEntity, partialTick);
        Vector3f a = new Vector3f(from.getStepX(), from.getStepY(), from.getStepZ());
        Vector3f b = new Vector3f(to.getStepX(), to.getStepY(), to.getStepZ());
        // rotationTo is ill-defined for opposite vectors: turn half way round the vertical (or X) axis then
        Quaternionf turn = a.dot(b) < -0.5f
                ? new Quaternionf().rotationAxis((float) Math.PI, from.getAxis() == Direction.Axis.Y ? 1 : 0, from.getAxis() == Direction.Axis.Y ? 0 : 1, 0)
                : new Quaternionf().rotationTo(a, b);
        rotatingModel = instancerProvider().instancer(InstanceTypes.TRANSFORMED, model).createInstance();
        rotatingModel.translate(getVisualPosition()).center().rotate(turn).uncenter().setChanged();
    }

    protected static float rotationOffset(BlockState state, Direction.Axis axis, BlockPos pos) {
        return KineticBlockEntityRenderer.getRotationOffsetForPosition(null, pos, axis);
    }

    @Override
    public void updateLight(float partialTick) {
        relight(rotatingModel);
    }

    @Override
    protected void _delete() {
        rotatingModel.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(rotatingModel);
    }
}
