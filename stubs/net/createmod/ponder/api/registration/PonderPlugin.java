// Stand-in for Ponder's PonderPlugin (small working replacement of the library).
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

/** A mod's entry point to Ponder: its scenes and tags, registered once under its mod id. */
public interface PonderPlugin {
    String getModId();

    void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper);

    void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper);
}
