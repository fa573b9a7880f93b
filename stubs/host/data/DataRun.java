// The stand-in host's data run, in place of NeoForge's data generation (the stand-in host's own machinery).
package host.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;
import com.tterrag.registrate.providers.RegistrateTagsProvider;

import dev.garvotec.createpropellers.CreatePropellers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Loader;
import net.minecraft.resources.ResourceLocation;

/**
 * Loads the mod and runs every data generator of its Registrate, writing the game's resource
 * files under the output folder: lang, blockstates, item models, recipes and block tags.
 * Usage: {@code DataRun <outputDir>}.
 */
public final class DataRun {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private DataRun() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) throw new IllegalArgumentException("Usage: DataRun <outputDir>");
        int files = run(Path.of(args[0]));
        System.out.println("Data run: wrote " + files + " files to " + args[0]);
    }

    /** Runs the generators and writes their files; returns how many were written. */
    public static int run(Path out) throws IOException {
        Loader.load(false, true);
        CreateRegistrate registrate = CreatePropellers.registrate();
        String modid = registrate.getModid();
        int files = 0;

        RegistrateLangProvider lang = new RegistrateLangProvider();
        registrate.runDataGenerators(ProviderType.LANG, lang);
        JsonObject langJson = new JsonObject();
        lang.getData().forEach(langJson::addProperty);
        files += write(out.resolve("assets/" + modid + "/lang/en_us.json"), langJson);

        RegistrateBlockstateProvider blockstates = new RegistrateBlockstateProvider();
        registrate.runDataGenerators(ProviderType.BLOCKSTATE, blockstates);
        for (var e : blockstates.toJson().entrySet()) {
            files += write(out.resolve(path("assets", e.getKey(), "blockstates")), e.getValue());
        }

        RegistrateItemModelProvider itemModels = new RegistrateItemModelProvider();
        registrate.runDataGenerators(ProviderType.ITEM_MODEL, itemModels);
        for (var e : itemModels.getModels().entrySet()) {
            files += write(out.resolve("assets/" + modid + "/models/item/" + e.getKey() + ".json"), e.getValue());
        }

        RegistrateRecipeProvider recipes = new RegistrateRecipeProvider();
        registrate.runDataGenerators(ProviderType.RECIPE, recipes);
        for (var e : recipes.getRecipes().entrySet()) {
            files += write(out.resolve(path("data", e.getKey(), "recipe")), e.getValue());
        }

        RegistrateTagsProvider tags = new RegistrateTagsProvider();
        registrate.runDataGenerators(ProviderType.BLOCK_TAGS, tags);
        for (var e : tags.getTags().entrySet()) {
            JsonArray values = new JsonArray();
            e.getValue().forEach(id -> values.add(id.toString()));
            JsonObject json = new JsonObject();
            json.add("values", values);
            files += write(out.resolve(path("data", e.getKey(), "tags/block")), json);
        }
        return files;
    }

    /** {@code <root>/<namespace>/<folder>/<path>.json} */
    private static String path(String root, ResourceLocation id, String folder) {
        return root + "/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json";
    }

    private static int write(Path file, JsonElement json) throws IOException {
        Files.createDirectories(file.getParent());
        // Every file is rewritten on each run, pretty-printed with a trailing newline, whereas the
        // game's data generation keeps a hash cache and skips writing files whose content has not
        // changed.
        Files.writeString(file, GSON.toJson(json) + "\n", StandardCharsets.UTF_8);
        return 1;
    }
}
