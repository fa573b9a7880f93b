// Stand-in for Minecraft's MultiBufferSource (plain stand-in of the host game's renderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the buffer of each render layer. */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
