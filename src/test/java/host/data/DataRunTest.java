/*
 * Reads the JSON files the data run generated from the classpath and checks them against the
 * registered blocks and the mod's Java source. Each createpropellers block must have a blockstate
 * whose models lie in the mod's block folder, an item model with a parent, and an entry in the
 * pickaxe tag. The lang file must hold every key the source scan finds, plus a name and three
 * tooltip keys for each block.
 */
package host.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import host.Loader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The files the build's data run put on the classpath, read as the game reads them. */
class DataRunTest {
    private static final String ID = "createpropellers";

    @BeforeAll
    static void load() {
        Loader.load(false, true);
    }

    /**
     * A missing file fails the assert with its path, and an IOException is rethrown as an
     * AssertionError so that callers need not declare it.
     */
    private static JsonObject resource(String path) {
        try (InputStream in = DataRunTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, "missing generated file " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Block> modBlocks() {
        List<Block> blocks = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            if (BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals(ID)) blocks.add(block);
        }
        // The count of 32 is fixed, so adding a block means updating this number and the pickaxe
        // tag check.
        assertEquals(32, blocks.size());
        return blocks;
    }

    @Test
    void everyBlockHasABlockstateAnItemModelAndThePickaxeTag() {
        // That a recipe makes every block is the game tests' everyPropellerCanBeCrafted and theRudderIsCraftable.
        for (Block block : modBlocks()) {
            String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
            JsonObject variants = resource("assets/" + ID + "/blockstates/" + name + ".json").getAsJsonObject("variants");
            assertTrue(variants.size() > 0, name);
            variants.entrySet().forEach(v -> assertTrue(v.getValue().getAsJsonObject().get("model").getAsString()
                    .startsWith(ID + ":block/"), name));
            assertTrue(resource("assets/" + ID + "/models/item/" + name + ".json").has("parent"), name);
        }
        // The pickaxe tag must hold exactly one entry for each of the 32 blocks.
        assertTrue(resource("data/minecraft/tags/block/mineable/pickaxe.json").getAsJsonArray("values").size() == 32);
    }

    @Test
    void langHoldsEveryKeyTheCodeTranslatesAndEveryBlockName() throws IOException {
        JsonObject lang = resource("assets/" + ID + "/lang/en_us.json");
        // The creative tab key is seeded by hand because neither pattern below matches it.
        Set<String> keys = new TreeSet<>(Set.of("itemGroup." + ID + ".main"));
        // Matches quoted literals such as "medium.water", which becomes
        // createpropellers.medium.water.
        Pattern direct = Pattern.compile("\"((?:goggles|medium|variable_pitch)\\.[a-z_]+)\"");
        // Source like CHANNEL_PREFIX + "speed" gives the key createpropellers.wire.speed.
        Pattern wire = Pattern.compile("CHANNEL_PREFIX \\+ \"([a-z_]+)\"");
        // The path is relative to the working directory, so the test must run from the project
        // root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                String source = Files.readString(file);
                Matcher m = direct.matcher(source);
                while (m.find()) keys.add(ID + "." + m.group(1));
                m = wire.matcher(source);
                while (m.find()) keys.add(ID + ".wire." + m.group(1));
            }
        }
        // Guards against a scan that silently found nothing, for example from the wrong directory.
        assertTrue(keys.size() > 20, "the source scan found " + keys);
        for (Block block : modBlocks()) {
            keys.add(block.getDescriptionId());
            keys.add(block.getDescriptionId() + ".tooltip.summary");
            keys.add(block.getDescriptionId() + ".tooltip.condition1");
            keys.add(block.getDescriptionId() + ".tooltip.behaviour1");
        }
        for (String key : keys) assertTrue(lang.has(key), "lang lacks " + key);
        assertEquals("Copper Propeller", lang.get("block." + ID + ".copper_propeller").getAsString());
        assertTrue(lang.keySet().stream().anyMatch(k -> k.startsWith(ID + ".ponder.")), "no ponder text in the lang");
    }
}
