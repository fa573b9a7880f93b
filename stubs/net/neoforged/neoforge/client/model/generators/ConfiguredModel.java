// Stand-in for NeoForge's ConfiguredModel (small working replacement of the data generators).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

/** A model with the x and y rotations (in degrees, multiples of 90) a blockstate variant applies. */
public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY) {
        if (rotationX % 90 != 0 || rotationY % 90 != 0) {
            throw new IllegalArgumentException("Rotations must be multiples of 90: " + rotationX + ", " + rotationY);
        }
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The variant's JSON: model, and x/y only when not zero. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        return json;
    }

    public static final class Builder {
        private ModelFile model;
        private int rotationX;
        private int rotationY;

        public Builder modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder rotationX(int degrees) {
            this.rotationX = degrees;
            return this;
        }

        public Builder rotationY(int degrees) {
            this.rotationY = degrees;
            return this;
        }

        public ConfiguredModel[] build() {
            if (model == null) throw new IllegalStateException("No model file set");
            return new ConfiguredModel[] {new ConfiguredModel(model, rotationX, rotationY)};
        }
    }
}
