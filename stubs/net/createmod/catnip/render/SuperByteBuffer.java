// Stand-in for Catnip's SuperByteBuffer (plain stand-in of the render part): a model plus the transform it is drawn with.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.transform.Affine;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class SuperByteBuffer implements Affine<SuperByteBuffer> {
    private final String model;
    private final Matrix4f transforms = new Matrix4f();
    private int light;

    public SuperByteBuffer(String model) {
        this.model = model;
    }

    @Override
    public SuperByteBuffer translate(float x, float y, float z) {
        transforms.translate(x, y, z);
        return this;
    }

    @Override
    public SuperByteBuffer rotate(Quaternionfc quaternion) {
        transforms.rotate(quaternion);
        return this;
    }

    @Override
    public SuperByteBuffer scale(float x, float y, float z) {
        transforms.scale(x, y, z);
        return this;
    }

    public SuperByteBuffer light(int packedLight) {
        light = packedLight;
        return this;
    }

    /** Draws the model with the pose stack's top transform followed by this buffer's own, then resets them. */
    public void renderInto(PoseStack ms, VertexConsumer consumer) {
        consumer.putModel(model, new Matrix4f(ms.last().pose()).mul(transforms), light);
        transforms.identity();
        light = 0;
    }
}
