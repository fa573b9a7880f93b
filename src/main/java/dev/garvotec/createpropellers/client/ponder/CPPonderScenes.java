/*
 * Turns propeller types into Ponder storyboards, each naming a block, a schematic under the shared
 * directory and a scene player. Four types get fixed intro scenes and five more get intros in a
 * loop. Water propellers get mediums scenes. Variable pitch gets its own storyboard plus a mediums
 * one, and types needing clearance get wide scenes played by LargeScene. The three helpers differ
 * only in schematic name, player and tags.
 */
package dev.garvotec.createpropellers.client.ponder;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemProviderEntry;

import dev.simulated_team.simulated.index.SimPonderTags;
import dev.garvotec.createpropellers.client.ponder.scenes.IntroScene;
import dev.garvotec.createpropellers.client.ponder.scenes.LargeScene;
import dev.garvotec.createpropellers.client.ponder.scenes.MediumsScene;
import dev.garvotec.createpropellers.client.ponder.scenes.VariablePitchScene;
import dev.garvotec.createpropellers.content.PropellerMedium;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.Locale;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/// Registers every propeller scene. Schematic paths start with `propeller/`.
public final class CPPonderScenes {
    private static final String SCHEMATIC_DIR = "propeller/";

    private CPPonderScenes() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> registry) {
        // Registry entries are keyed by their holder id.
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> helper =
            registry.withKeyFunction(DeferredHolder::getId);

        intro(helper, CPBlocks.COPPER_PROPELLER, PropellerType.COPPER);
        intro(helper, CPBlocks.BRASS_PROPELLER, PropellerType.BRASS);
        intro(helper, CPBlocks.INDUSTRIAL_IRON_PROPELLER, PropellerType.INDUSTRIAL_IRON);
        intro(helper, CPBlocks.NETHERITE_PROPELLER, PropellerType.NETHERITE);

        // The marine propeller shares the netherite mediums scene.
        mediums(helper, CPBlocks.NETHERITE_PROPELLER, "netherite", PropellerType.NETHERITE);
        // The loop below skips MARINE for water types, so this line is where its mediums scene
        // comes from.
        mediums(helper, CPBlocks.MARINE_PROPELLER, "netherite", PropellerType.NETHERITE);

        // Tagged only as thrust producing, unlike intro scenes, which also carry the kinetic
        // appliances tag.
        helper.addStoryBoard(
            CPBlocks.VARIABLE_PITCH_PROPELLER,
            SCHEMATIC_DIR + "variable_pitch",
            VariablePitchScene::play,
            SimPonderTags.THRUST_PRODUCING_BLOCKS
        );

        // A second storyboard for the same block; the suffix gives the schematic path
        // "propeller/mediums_pitch".
        mediums(helper, CPBlocks.VARIABLE_PITCH_PROPELLER, "pitch", PropellerType.VARIABLE_PITCH);

        // LARGE uses the schematic "propeller/large"; the loop below excludes it, so it is not
        // registered again under "wide_".
        wide(helper, PropellerType.LARGE, "large");

        for (PropellerType type : new PropellerType[] {
            PropellerType.TAIL_ROTOR,
            PropellerType.DUCTED_FAN,
            PropellerType.DRONE_ROTOR,
            PropellerType.PUSHER_PROPELLER,
            PropellerType.CONTRA_ROTATING_PROPELLER
        }) {
            // The schematic name is built from the enum name, e.g. TAIL_ROTOR gives
            // "propeller/intro_tail_rotor".
            intro(helper, CPBlocks.get(type), type);
        }

        // Other water propellers reuse the netherite mediums scene; propellers that need
        // clearance get a wide scene of their own.
        for (PropellerType type : PropellerType.values()) {
            // Because this is an if/else-if, a water type never also gets a wide scene, even when
            // it needs clearance.
            if (type.medium() == PropellerMedium.WATER && type != PropellerType.MARINE) {
                mediums(helper, CPBlocks.get(type), "netherite", PropellerType.NETHERITE);
            } else if (type.needsClearance() && type != PropellerType.LARGE) {
                wide(helper, type, "wide_" + type.id());
            }
        }
    }

    /**
     * The type is captured in the lambda so LargeScene.play knows which propeller to stage.
     */
    private static void wide(PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> helper, PropellerType type, String schematic) {
        helper.addStoryBoard(
            CPBlocks.get(type),
            SCHEMATIC_DIR + schematic,
            (scene, util) -> LargeScene.play(scene, util, type),
            SimPonderTags.THRUST_PRODUCING_BLOCKS
        );
    }

    private static void intro(
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> helper,
        BlockEntry<?> block,
        PropellerType type
    ) {
        helper.addStoryBoard(
            block,
            SCHEMATIC_DIR + "intro_" + type.name().toLowerCase(Locale.ROOT),
            (scene, util) -> IntroScene.play(scene, util, type),
            SimPonderTags.THRUST_PRODUCING_BLOCKS,
            AllCreatePonderTags.KINETIC_APPLIANCES
        );
    }

    /**
     * Mediums storyboards carry no tags. The universal type is handed to MediumsScene.play rather
     * than the block's own type.
     */
    private static void mediums(
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> helper,
        BlockEntry<?> block,
        String schematicSuffix,
        PropellerType universal
    ) {
        helper.addStoryBoard(
            block,
            SCHEMATIC_DIR + "mediums_" + schematicSuffix,
            (scene, util) -> MediumsScene.play(scene, util, universal)
        );
    }
}
