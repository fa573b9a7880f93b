// Stand-in for Minecraft's VertexConsumer (plain stand-in of the host game's renderer).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fc;

/**
 * Where a buffer's geometry goes. The stand-in draws no vertices: it takes a whole model at once,
 * with the final transform and light it was drawn with.
 */
public interface VertexConsumer {
    /** Stand-in: receives one model drawn with {@code pose} (copied by the callee if kept). */
    void putModel(String model, Matrix4fc pose, int light);
}
