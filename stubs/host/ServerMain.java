// The stand-in host's server run: loads the mod and shows what it registered (the stand-in host's own machinery).
package host;

import dev.garvotec.createpropellers.CreatePropellers;

import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Starts a stand-in server: loads the mod (Drive-By-Wire left out with -Dhost.dbw=false) and prints
 * the mod's blocks, its block entity types with their valid blocks, and its creative tab's items.
 */
public final class ServerMain {
    private ServerMain() {
    }

    public static void main(String[] args) {
        // The mod's log lines (slf4j-simple) go to stdout with the rest of the output.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Loader.load(false, true);
        System.out.println("Drive-By-Wire loaded: " + Loader.isDbwLoaded());

        System.out.println("Blocks:");
        int blocks = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!isOurs(id)) continue;
            blocks++;
            System.out.println("  " + id + " (" + block.getClass().getSimpleName() + ", item "
                    + BuiltInRegistries.ITEM.getKey(block.asItem()) + ")");
        }

        System.out.println("Block entity types:");
        int types = 0;
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
            if (!isOurs(id)) continue;
            types++;
            String valid = BuiltInRegistries.BLOCK.stream().filter(b -> type.isValid(b.defaultBlockState()))
                    .map(b -> BuiltInRegistries.BLOCK.getKey(b).getPath()).collect(Collectors.joining(", "));
            System.out.println("  " + id + ": " + valid);
        }

        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceLocation id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            if (!isOurs(id)) continue;
            System.out.println("Creative tab " + id + " \"" + tab.getDisplayName().getString() + "\" (icon "
                    + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()) + "):");
            for (ItemStack stack : tab.getDisplayItems()) {
                System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
        }
        System.out.println(blocks + " blocks, " + types + " block entity types");
    }

    private static boolean isOurs(ResourceLocation id) {
        return id != null && id.getNamespace().equals(CreatePropellers.MOD_ID);
    }
}
