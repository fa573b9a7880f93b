// Stand-in for Ponder's PonderIndex (small working replacement of the library).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

/**
 * The plugins, and the scenes and tags they register. {@link #registerAll()} is the registration
 * pass: each plugin's registerScenes and registerTags run once.
 */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Set<PonderPlugin> REGISTERED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<ResourceLocation, List<StoryBoardEntry>> SCENES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new LinkedHashMap<>();
    /** The tags each mod's plugin used, for its lang. */
    private static final Map<String, Set<ResourceLocation>> TAGS_BY_NAMESPACE = new LinkedHashMap<>();

    private PonderIndex() {
    }

    /** Adds a plugin; a second plugin of the same class is ignored. */
    public static void addPlugin(PonderPlugin plugin) {
        if (PLUGINS.stream().noneMatch(p -> p.getClass() == plugin.getClass())) {
            PLUGINS.add(plugin);
        }
    }

    /** The registration pass: runs registerScenes and registerTags of each plugin not yet registered. */
    public static void registerAll() {
        for (PonderPlugin plugin : List.copyOf(PLUGINS)) {
            if (REGISTERED.add(plugin)) {
                plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), Function.identity()));
                plugin.registerTags(new PonderTagRegistrationHelper<>(plugin.getModId(), Function.identity()));
            }
        }
    }

    /** Called by the scene registration helper. */
    public static void addStoryBoard(StoryBoardEntry entry) {
        SCENES.computeIfAbsent(entry.item(), k -> new ArrayList<>()).add(entry);
        entry.tags().forEach(tag -> TAGS_BY_NAMESPACE.computeIfAbsent(entry.namespace(), k -> new LinkedHashSet<>()).add(tag));
    }

    /** Called by the tag registration helper. */
    public static void addToTag(String namespace, ResourceLocation tag, ResourceLocation item) {
        TAGS.computeIfAbsent(tag, k -> new LinkedHashSet<>()).add(item);
        TAGS_BY_NAMESPACE.computeIfAbsent(namespace, k -> new LinkedHashSet<>()).add(tag);
    }

    public static Set<ResourceLocation> getItemsWithScenes() {
        return Collections.unmodifiableSet(SCENES.keySet());
    }

    public static List<StoryBoardEntry> getStoryBoards(ResourceLocation item) {
        return List.copyOf(SCENES.getOrDefault(item, List.of()));
    }

    /** The tags an item is in, in the order they were first used. */
    public static List<ResourceLocation> getTags(ResourceLocation item) {
        return TAGS.entrySet().stream().filter(e -> e.getValue().contains(item)).map(Map.Entry::getKey).toList();
    }

    /** What the ponder screen of an item does first: builds each of its scenes, in order. */
    public static List<PonderScene> buildScenes(ResourceLocation item) {
        return getStoryBoards(item).stream().map(StoryBoardEntry::build).toList();
    }

    public static LangAccess getLangAccess() {
        return LangAccess.INSTANCE;
    }

    /** A storyboard registered for an item. */
    public record StoryBoardEntry(String namespace, ResourceLocation item, String schematicPath,
                                  PonderSceneRegistrationHelper.StoryBoard storyBoard, List<ResourceLocation> tags) {
        /** Runs the storyboard, recording the scene's texts and instructions. */
        public PonderScene build() {
            PonderScene scene = new PonderScene(namespace);
            storyBoard.program(new SceneBuilder(scene),
                    new SceneBuildingUtil(scene::getPlateX, scene::getPlateZ, scene::getPlateSize));
            return scene;
        }
    }

    /** Hands out the English text of the registered scenes and tags. */
    public static final class LangAccess {
        private static final LangAccess INSTANCE = new LangAccess();

        /**
         * Runs the registration pass, builds every scene of the namespace's plugins and hands each
         * title and text, then each tag they used, once under its key. One key with two texts throws.
         */
        public void provideLang(String namespace, BiConsumer<String, String> consumer) {
            registerAll();
            Map<String, String> lang = new LinkedHashMap<>();
            for (List<StoryBoardEntry> entries : SCENES.values()) {
                for (StoryBoardEntry entry : entries) {
                    if (entry.namespace().equals(namespace)) {
                        entry.build().getLang().forEach((key, text) -> put(lang, key, text));
                    }
                }
            }
            for (ResourceLocation tag : TAGS_BY_NAMESPACE.getOrDefault(namespace, Set.of())) {
                put(lang, tagKey(namespace, tag), words(tag.getPath()));
            }
            lang.forEach(consumer);
        }

        /** The lang key of a tag's title in a namespace's lang. */
        public static String tagKey(String namespace, ResourceLocation tag) {
            return namespace + ".ponder.tag." + tag.getNamespace() + "." + tag.getPath();
        }

        private static void put(Map<String, String> lang, String key, String text) {
            String old = lang.putIfAbsent(key, text);
            if (old != null && !old.equals(text)) {
                throw new IllegalStateException("Ponder lang key " + key + " has two texts: '" + old + "' and '" + text + "'");
            }
        }

        /** "thrust_producing_blocks" reads "Thrust Producing Blocks". */
        private static String words(String path) {
            StringBuilder out = new StringBuilder();
            for (String word : path.split("[_/]")) {
                if (!word.isEmpty()) {
                    out.append(out.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
                }
            }
            return out.toString();
        }
    }
}
