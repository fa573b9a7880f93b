// Part of the stand-in host's client run: records what renderers draw (the stand-in host's own machinery).
package host.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;

/** A buffer source whose every buffer records the models drawn into it, with their final transform. */
public final class DrawRecorder implements MultiBufferSource {
    /** One drawn model: its layer, name, world transform and packed light. */
    public record Draw(String layer, String model, Matrix4f pose, int light) {
        /** Where the model's point {@code (x, y, z)} lands in the world. */
        public Vector3f apply(float x, float y, float z) {
            return pose.transformPosition(new Vector3f(x, y, z));
        }

        @Override
        public String toString() {
            Vector3f o = apply(0.5f, 0.5f, 0.5f);
            return String.format("%s %s centre (%.2f, %.2f, %.2f)", layer, model, o.x, o.y, o.z);
        }
    }

    public final List<Draw> draws = new ArrayList<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        return (String model, Matrix4fc pose, int light) -> draws.add(new Draw(type.name(), model, new Matrix4f(pose), light));
    }

    /** The draws of one model name ending, e.g. "/blade". */
    public List<Draw> of(String modelSuffix) {
        return draws.stream().filter(d -> d.model().endsWith(modelSuffix)).toList();
    }
}
