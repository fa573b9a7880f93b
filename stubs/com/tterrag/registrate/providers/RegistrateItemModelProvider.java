// Stand-in for Registrate's RegistrateItemModelProvider (small working replacement of the library).
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import host.Resources;
import net.minecraft.resources.ResourceLocation;

/** Collects item models, by item name. */
public class RegistrateItemModelProvider {
    private final Map<String, JsonObject> models = new LinkedHashMap<>();

    /** An item model that only names its parent model. */
    public void withExistingParent(String name, ResourceLocation parent) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", Resources.existingModel(parent).toString());
        models.put(name, json);
    }

    public Map<String, JsonObject> getModels() {
        return Collections.unmodifiableMap(models);
    }
}
