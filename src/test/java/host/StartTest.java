/*
 * Writes a server config file into a JUnit temporary directory, points the loader at it through a
 * system property, then loads the mod once for all tests. The tests filter the built-in registries
 * down to the createpropellers namespace and check the counts of blocks, items and block entity
 * types, which block entity type accepts which block, and what the creative tab lists. The last
 * test rewrites the config, reloads it and checks that an already placed propeller sees the new
 * value after a tick.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.registry.CPBlocks;
import dev.garvotec.createpropellers.registry.CPCreativeTabs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start job: what loading the mod registers; the configs job: a config file read at load and on reload. */
class StartTest {
    @TempDir
    static Path configDir;

    @BeforeAll
    static void load() throws IOException {
        // The file must exist and the property be set before Loader.load, which reads the config;
        // 2.5 is the value checked later.
        Files.writeString(configDir.resolve("createpropellers-server.toml"), "[physics]\ncopperPropellerThrust = 2.5\n");
        System.setProperty("host.configDir", configDir.toString());
        Loader.load(false, true);
    }

    /**
     * Keeps entries whose key namespace is createpropellers, in the registry's own order; entries
     * of the game and other mods are dropped.
     */
    private static <T> List<T> ours(Registry<T> registry) {
        return registry.stream().filter(v -> registry.getKey(v).getNamespace().equals("createpropellers")).toList();
    }

    @Test
    void registersTheThirtyOnePropellersAndTheRudderEachWithItsItem() {
        List<Block> blocks = ours(BuiltInRegistries.BLOCK);
        assertEquals(31, blocks.stream().filter(b -> b instanceof CPPropellerBlock).count());
        assertEquals(1, blocks.stream().filter(b -> b instanceof RudderBlock).count());
        assertEquals(32, blocks.size());
        // Each block needs a BlockItem that points back at that same block and is registered under
        // the same key.
        for (Block block : blocks) {
            Item item = block.asItem();
            assertTrue(item instanceof BlockItem b && b.getBlock() == block, "no item for " + block);
            assertEquals(BuiltInRegistries.BLOCK.getKey(block), BuiltInRegistries.ITEM.getKey(item));
        }
    }

    @Test
    void eachBlockEntityTypeIsValidForExactlyTheBlocksOfItsKind() {
        assertEquals(4, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE).size());
        for (Block block : ours(BuiltInRegistries.BLOCK)) {
            // The kind is rudder unless the block is a propeller; pitch control is tested before
            // clearance, so a pitch-controlled family that also needs clearance maps to
            // variable_pitch_propeller.
            String kind = "rudder";
            if (block instanceof CPPropellerBlock propeller) {
                PropellerType type = propeller.getPropellerType();
                kind = type.family().pitchControlled() ? "variable_pitch_propeller"
                        : type.needsClearance() ? "large_propeller" : "propeller";
            }
            for (BlockEntityType<?> type : ours(BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
                String name = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).getPath();
                // Exactly one of the four types has a registry path equal to the kind and must
                // accept the block; the other three must reject it.
                assertEquals(name.equals(kind), type.isValid(block.defaultBlockState()), name + " for " + block);
            }
        }
    }

    @Test
    void theCreativeTabListsEveryItem() {
        // Compared as sets of keys, so order and duplicate stacks on the tab do not matter, but
        // every one of the 32 items must appear.
        Set<ResourceLocation> listed = CPCreativeTabs.MAIN.get().getDisplayItems().stream()
                .map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).collect(Collectors.toSet());
        Set<ResourceLocation> items = ours(BuiltInRegistries.ITEM).stream().map(BuiltInRegistries.ITEM::getKey).collect(Collectors.toSet());
        assertEquals(32, items.size());
        assertEquals(items, listed);
    }

    @Test
    void theConfigFileSetsThePhysicsAndAReloadChangesThem() throws IOException {
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, CPBlocks.COPPER_PROPELLER.getDefaultState(), Block.UPDATE_ALL);
        CPPropellerBlockEntity be = (CPPropellerBlockEntity) level.getBlockEntity(pos);
        // The placed copper propeller starts at 2.5, the value from the file written before load.
        assertEquals(2.5, be.getConfigThrust(), 1e-9);
        Files.writeString(configDir.resolve("createpropellers-server.toml"), "[physics]\ncopperPropellerThrust = 7.0\n");
        // The same block entity is kept across the reload, and the new 7.0 is only checked after a
        // tick, so the value may be picked up on that tick rather than at the reload.
        Loader.reloadConfigs();
        level.tick();
        assertEquals(7.0, be.getConfigThrust(), 1e-9);
    }
}
