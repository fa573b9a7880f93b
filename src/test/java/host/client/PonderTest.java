/*
 * Checks from the outside that the mod's Ponder content registers, plays and supplies its lang,
 * after the mod loads as a client and PonderIndex registers everything once for the class.
 * Storyboards and screen tags are looked up by item ids in the createpropellers namespace. Scenes
 * are either run whole with play() or stepped with begin() and tick() so that their particles can
 * be inspected mid-run. The lang check collects every pair that provideLang hands out and compares
 * keys against texts.
 */
package host.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import dev.garvotec.createpropellers.registry.CPBlocks;
import dev.simulated_team.simulated.index.SimPonderTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Loader;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Ponder (issue 3): the mod's scenes and tags register, play and give their lang. Loads the mod as a client. */
class PonderTest {
    @BeforeAll
    static void load() {
        Loader.load(true, true);
        // Runs once after Loader.load, so every test below reads the same registered index.
        PonderIndex.registerAll();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("createpropellers", path);
    }

    /**
     * Gives an item's schematic paths in storyboard order; an item with no storyboards gives an
     * empty list, which the rudder check relies on.
     */
    private static List<String> schematics(String item) {
        return PonderIndex.getStoryBoards(id(item)).stream().map(PonderIndex.StoryBoardEntry::schematicPath).toList();
    }

    private static PonderScene scene(String item) {
        // get(0) throws for an item without scenes, so only items known to have one are passed
        // here.
        return PonderIndex.buildScenes(id(item)).get(0);
    }

    @Test
    void everyPropellerGetsItsStoryboardsAndIsInTheThreeTags() {
        assertEquals(List.of("propeller/intro_copper"), schematics("copper_propeller"));
        // The first copper storyboard has exactly these two tags, in this order, while the second
        // variable pitch storyboard has none.
        assertEquals(List.of(SimPonderTags.THRUST_PRODUCING_BLOCKS, AllCreatePonderTags.KINETIC_APPLIANCES),
                PonderIndex.getStoryBoards(id("copper_propeller")).get(0).tags());
        assertEquals(List.of("propeller/intro_netherite", "propeller/mediums_netherite"), schematics("netherite_propeller"));
        assertEquals(List.of("propeller/mediums_netherite"), schematics("marine_propeller"));
        assertEquals(List.of("propeller/variable_pitch", "propeller/mediums_pitch"), schematics("variable_pitch_propeller"));
        assertEquals(List.of(), PonderIndex.getStoryBoards(id("variable_pitch_propeller")).get(1).tags());
        assertEquals(List.of("propeller/large"), schematics("large_propeller"));
        assertEquals(List.of("propeller/wide_helicopter_rotor_9x9"), schematics("helicopter_rotor_9x9"));
        assertEquals(List.of("propeller/mediums_netherite"), schematics("submarine_propeller_5x5"));
        assertEquals(List.of(), schematics("rudder"));

        // Tying the count to CPBlocks.all() means a propeller registered without a storyboard
        // fails here.
        int propellers = CPBlocks.all().size();
        assertEquals(propellers, PonderIndex.getItemsWithScenes().stream().filter(i -> i.getNamespace().equals("createpropellers")).count(),
                "every propeller has a scene");
        // Each propeller's screen must list exactly these three tag names, in this order, and the
        // rudder none.
        CPBlocks.all().forEach(p -> assertEquals(List.of("Kinetic Appliances", "Physics Behavior", "Thrust Producing Blocks"),
                PonderRun.tags(p.getId()), "the ponder screen of " + p.getId()));
        assertEquals(List.of(), PonderRun.tags(id("rudder")));
    }

    @Test
    void aSceneOfEachKindPlaysToItsEndWithItsTextsInOrder() {
        // Each row holds an item, the title of its first scene and the first text that scene
        // shows.
        for (String[] kind : new String[][] {
                {"brass_propeller", "Generating Thrust with Propellers", "Propellers turn Rotational Force into thrust and a stream of air."},
                {"marine_propeller", "Propellers in Air and Water", "In air, the Marine Propeller spins but produces no thrust."},
                {"variable_pitch_propeller", "Adjusting the Variable Pitch Propeller", "A Variable Pitch Propeller can change the angle of its blades."},
                {"coaxial_rotor_7x7", "Clearing the Blade Disc of Wide Propellers", "Wide propellers and rotors sweep a huge disc of blades and deliver massive thrust."}}) {
            PonderScene scene = scene(kind[0]);
            scene.play();
            assertTrue(scene.isFinished(), kind[0]);
            assertEquals(kind[1], scene.getTitle());
            // subList(1, 6) skips the first lang value, the header, and keeps five texts, so each
            // scene must show exactly five texts in the order its lang was built.
            assertEquals(List.copyOf(scene.getLang().values()).subList(1, 6), scene.getShownTexts(), "texts in the order built");
            assertEquals(kind[2], scene.getShownTexts().get(0));
        }
    }

    @Test
    void theIntroAirflowSpawnsParticlesWhileItRunsAndNoneAfterItsStop() {
        PonderScene intro = scene("copper_propeller");
        intro.begin();
        for (int t = 0; t < 25; t++) intro.tick(); // the flow starts after 25 ticks of idles
        assertEquals(0, intro.getWorld().getParticles().size(), "none before the flow starts");
        // The loop stops once tick() returns true, running the rest of the scene.
        while (!intro.tick()) {
        }
        int spawned = intro.getWorld().getParticles().size();
        assertTrue(spawned > 100, "spawned " + spawned);
        // The particles follow the ship: the disc's plane is at z 5.6875, then 2 blocks back.
        assertTrue(intro.getWorld().getParticles().stream().anyMatch(p -> Math.abs(p.position().z - 5.6875) < 1e-6));
        assertTrue(intro.getWorld().getParticles().stream().anyMatch(p -> Math.abs(p.position().z - 3.6875) < 1e-6));

        // The flow's stop() is the scene's last instruction: without it the endless flow would outlast the scene.
        assertTrue(intro.play() < 1000, "the scene ends with the flow's stop()");
        // Replaying from the start spawns a fresh flow, so more than 100 particles are present
        // again after play() returns.
        assertTrue(intro.getWorld().getParticles().size() > 100, "a replay starts the flow again");
    }

    @Test
    void provideLangHandsTheTitlesTextsAndTagsOnceEach() {
        // The list keeps every key handed out, repeats included, while the map keeps one entry per
        // key; equal sizes prove no key came twice.
        List<String> keys = new ArrayList<>();
        Map<String, String> lang = new LinkedHashMap<>();
        PonderIndex.getLangAccess().provideLang("createpropellers", (key, text) -> {
            keys.add(key);
            lang.put(key, text);
        });
        assertEquals(lang.size(), keys.size(), "no key twice");
        // 4 * 6 + 3 = 27: four scenes with one header and five texts each, plus three tag names.
        assertEquals(4 * 6 + 3, lang.size(), "4 scenes of a title and 5 texts, 3 tags");
        assertEquals("Generating Thrust with Propellers", lang.get("createpropellers.ponder.propeller_intro.header"));
        assertEquals("Negative pitch reverses the thrust, handy for braking.",
                lang.get("createpropellers.ponder.propeller_variable_pitch.text_4"));
        // A tag key carries the simulated namespace inside the createpropellers ponder prefix.
        assertEquals("Thrust Producing Blocks", lang.get("createpropellers.ponder.tag.simulated.thrust_producing_blocks"));
        assertTrue(keys.stream().allMatch(k -> k.startsWith("createpropellers.ponder.")));
    }
}
