// Stand-in for Create's KineticBlockEntityRenderer (plain stand-in of the render part).
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;

/** Draws a kinetic block entity's rotated model turned about its axis by the shaft angle. */
public abstract class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction.Axis axis = state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING).getAxis() : Direction.Axis.Y;
        // speed rpm turns speed * 360 / 1200 = 0.3 * speed degrees per tick
        float time = be.getLevel().getGameTime() + partialTicks;
        float angle = (time * be.getSpeed() * 0.3f + getRotationOffsetForPosition(be, be.getBlockPos(), axis)) % 360;
        Direction positive = Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE);
        ms.pushPose();
        ms.translate(0.5, 0.5, 0.5);
        ms.mulPose(new Quaternionf().rotateAxis((float) Math.toRadians(angle), positive.getStepX(), positive.getStepY(), positive.getStepZ()));
        ms.translate(-0.5, -0.5, -0.5);
        getRotatedModel(be, state).light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
        ms.popPose();
    }

    protected abstract SuperByteBuffer getRotatedModel(T be, BlockState state);

    /** Half a tooth of phase (22.5 degrees) on every other block across the axis, so neighbouring gears mesh. */
    public static float getRotationOffsetForPosition(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
        int across = (axis == Direction.Axis.X ? 0 : pos.getX()) + (axis == Direction.Axis.Y ? 0 : pos.getY())
                + (axis == Direction.Axis.Z ? 0 : pos.getZ());
        return Math.floorMod(across, 2) == 0 ? 22.5f : 0;
    }
}
