/*
 * Hooks the mod into Ponder under its mod id, passing scene registration to CPPonderScenes and tag
 * registration to CPPonderTags.
 */
package dev.garvotec.createpropellers.client.ponder;

import dev.garvotec.createpropellers.CreatePropellers;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class CPPonderPlugin implements PonderPlugin {
    @Override
    public String getModId() {
        return CreatePropellers.MOD_ID;
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        CPPonderScenes.register(helper);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        CPPonderTags.register(helper);
    }
}
