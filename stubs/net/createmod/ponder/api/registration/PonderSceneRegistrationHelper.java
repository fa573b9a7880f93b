// Stand-in for Ponder's PonderSceneRegistrationHelper (small working replacement of the library).
package net.createmod.ponder.api.registration;

import java.util.List;
import java.util.function.Function;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

/** Registers storyboards for items, keyed by item id through a key function. */
public final class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Function<T, ResourceLocation> keys;

    public PonderSceneRegistrationHelper(String namespace, Function<T, ResourceLocation> keys) {
        this.namespace = namespace;
        this.keys = keys;
    }

    /** A helper taking other objects, turned into this helper's keys by keyGen. */
    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
        return new PonderSceneRegistrationHelper<>(namespace, keyGen.andThen(keys));
    }

    /** Adds a scene for the item; schematicPath names the scene's structure (not loaded here). */
    public void addStoryBoard(T item, String schematicPath, StoryBoard storyBoard, ResourceLocation... tags) {
        PonderIndex.addStoryBoard(new PonderIndex.StoryBoardEntry(namespace, keys.apply(item), schematicPath, storyBoard, List.of(tags)));
    }

    /** The program of a scene. */
    @FunctionalInterface
    public interface StoryBoard {
        void program(SceneBuilder scene, SceneBuildingUtil util);
    }
}
