// Stand-in for NeoForge's BlockModelProvider (small working replacement of the data generators).
package net.neoforged.neoforge.client.model.generators;

import host.Resources;
import net.minecraft.resources.ResourceLocation;

/** Block models; only models already in the resources are referred to. */
public class BlockModelProvider {
    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation location) {
        return new ModelFile.ExistingModelFile(Resources.existingModel(location));
    }
}
