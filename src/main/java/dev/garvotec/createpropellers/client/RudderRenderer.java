/*
 * Draws the rudder blade the immediate-mode way: the cached blade partial is posed by
 * RudderTransforms.blade from the block's facing and the blade angle interpolated for this partial
 * tick, then lit and written to the solid buffer. When the level supports visualization nothing is
 * drawn here, so the instanced visual is not doubled.
 */
package dev.garvotec.createpropellers.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class RudderRenderer extends SafeBlockEntityRenderer<RudderBlockEntity> {
    public RudderRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(
        RudderBlockEntity be, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay
    ) {
        // With visualization on, the blade is drawn by instancing instead; rendering it here as
        // well would draw it twice.
        if (VisualizationManager.supportsVisualization(be.getLevel())) {
            return;
        }

        // The blade angle comes back as a double and is narrowed to float for the transform.
        RudderTransforms.blade(
            CachedBuffers.partial(CPPartialModels.RUDDER_BLADE, be.getBlockState()),
            be.getBlockState().getValue(RudderBlock.FACING),
            (float) be.getBladeAngleDegrees(partialTicks)
        )
            .light(light)
            .renderInto(poseStack, buffer.getBuffer(RenderType.solid()));
    }
}
