/*
 * Adds each propeller block's item to three Ponder tags: kinetic appliances, physics behaviour and
 * thrust producing. Items are keyed through RegisteredObjectsHelper.getKeyOrThrow.
 */
package dev.garvotec.createpropellers.client.ponder;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.simulated_team.simulated.index.SimPonderTags;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.List;

import net.createmod.catnip.registry.RegisteredObjectsHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/// Adds every propeller to the ponder tags it belongs to.
public final class CPPonderTags {
    /**
     * Copied once, when the class is initialised, into an unmodifiable list; List.copyOf rejects
     * null elements.
     */
    private static final List<BlockEntry<?>> PROPELLERS = List.copyOf(CPBlocks.all());

    private CPPonderTags() {
    }

    public static void register(PonderTagRegistrationHelper<ResourceLocation> helper) {
        PonderTagRegistrationHelper<ItemLike> items = helper.withKeyFunction(RegisteredObjectsHelper::getKeyOrThrow);

        for (ResourceLocation tag : List.of(
            AllCreatePonderTags.KINETIC_APPLIANCES,
            SimPonderTags.PHYSICS_BEHAVIOR,
            SimPonderTags.THRUST_PRODUCING_BLOCKS
        )) {
            // Tags form the outer loop, so each tag receives every propeller: three tags times N
            // propellers give 3×N adds.
            for (BlockEntry<?> propeller : PROPELLERS) {
                items.addToTag(tag).add(propeller.asItem());
            }
        }
    }
}
