// Stand-in for Minecraft's RecipeManager (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

/**
 * The server's recipes. Like the game loading its data, it reads every data/&lt;modid&gt;/recipe/*.json
 * on the classpath for each loaded mod, on first use (after registration, so item ids resolve).
 */
public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> recipes;

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(recipes().values());
    }

    private Map<ResourceLocation, RecipeHolder<?>> recipes() {
        if (recipes == null) {
            Map<ResourceLocation, RecipeHolder<?>> loaded = new TreeMap<>();
            ModList mods = ModList.get();
            // Only the namespaces of loaded mods are read, or minecraft alone when ModList gives
            // null; the game reads every namespace in its data packs.
            for (String namespace : mods == null ? List.of("minecraft") : mods.ids()) {
                for (String file : list("data/" + namespace + "/recipe/")) {
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, file.substring(0, file.length() - 5));
                    // A file that fails to parse throws and stops the whole load here, whereas the
                    // game logs the error and skips that recipe.
                    loaded.put(id, new RecipeHolder<>(id, Recipe.fromJson(read("data/" + namespace + "/recipe/" + file))));
                }
            }
            recipes = loaded;
        }
        return recipes;
    }

    /** The .json files (with subfolders) under a classpath folder, in folders or jars. */
    private static List<String> list(String folder) {
        List<String> files = new ArrayList<>();
        try {
            Enumeration<URL> urls = RecipeManager.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(folder) && n.endsWith(".json"))
                            .forEach(n -> files.add(n.substring(folder.length())));
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> walk = Files.walk(root)) {
                        walk.filter(p -> p.toString().endsWith(".json"))
                                .forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static JsonObject read(String path) {
        try (InputStream in = RecipeManager.class.getClassLoader().getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Bad recipe file " + path + ": " + e.getMessage(), e);
        }
    }
}
