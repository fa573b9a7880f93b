// The stand-in host's mod loader, in place of NeoForge's loading: the part of it the mod needs (the stand-in host's own machinery).
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import com.simibubi.create.Create;

import dev.garvotec.createpropellers.CreatePropellers;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Loads the mod once per JVM: sets the side, fills the mod list, constructs the mod with its mod bus,
 * posts the registration events, loads the configs and posts their events, and on a client posts
 * client setup. Config files are read from the folder named by the system property host.configDir
 * (default: config in the working directory).
 */
public final class Loader {
    /** Classes whose static initialisers register the content of the game and the other mods. */
    private static final List<String> CONTENT = List.of(
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "com.simibubi.create.AllBlocks", "com.simibubi.create.AllItems", "dev.eriksonn.aeronautics.Aeronautics");
    @Nullable private static IEventBus modBus;
    private static ModContainer container;
    private static boolean client;
    private static boolean withDbw;

    private Loader() {
    }

    public static synchronized void load(boolean asClient, boolean dbw) {
        dbw = dbw && !"false".equals(System.getProperty("host.dbw"));
        if (modBus != null) {
            if (asClient != client || dbw != withDbw) throw new IllegalStateException("The mod is already loaded in this JVM another way");
            return;
        }
        client = asClient;
        withDbw = dbw;
        FMLEnvironment.dist = asClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<String> mods = new ArrayList<>(List.of(CreatePropellers.MOD_ID, "minecraft", "neoforge", "create", "aeronautics", "sable"));
        if (dbw) mods.add("drivebywire");
        ModList.of(mods);
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, Loader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing game content class " + name, e);
            }
        }

        IEventBus bus = BusBuilder.builder().build();
        // Create is loaded before this mod, as the mod's dependencies order it.
        Create.registerOn(bus);
        container = new ModContainer(CreatePropellers.MOD_ID);
        new CreatePropellers(bus, container);
        modBus = bus;
        for (var key : List.of(Registries.SOUND_EVENT, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
                Registries.CREATIVE_MODE_TAB)) {
            bus.post(new RegisterEvent(key));
        }
        loadConfigs(ModConfigEvent.Loading::new);
        if (asClient) bus.post(new FMLClientSetupEvent());
    }

    public static boolean isDbwLoaded() {
        return ModList.get() != null && ModList.get().isLoaded("drivebywire");
    }

    /** Stand-in for the config file watcher: reads the files again and posts ModConfigEvent.Reloading. */
    public static synchronized void reloadConfigs() {
        if (modBus == null) throw new IllegalStateException("The mod is not loaded");
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    /** Loads each config of this side from its file and posts the event made for it. */
    private static void loadConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : configs()) {
            config.getSpec().load(readFile(config));
            modBus.post(event.apply(config));
        }
    }

    public static Path configDir() {
        return Path.of(System.getProperty("host.configDir", "config"));
    }

    /** The configs of this side: client configs load only on a client, as in the game. */
    private static List<ModConfig> configs() {
        return container.getConfigs().stream().filter(c -> client || c.getType() != ModConfig.Type.CLIENT).toList();
    }

    /** The config's TOML file, or null (spec defaults) when there is none. */
    @Nullable
    private static CommentedConfig readFile(ModConfig config) {
        Path file = configDir().resolve(config.getFileName());
        if (!Files.exists(file)) return null;
        try (Reader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
