/*
 * Builds, registers and hands out the single server and client config instances, kept in static
 * fields that stay null until register runs. build drives the builder's configure callback so the
 * factory's instance adds its values, and then stores the finished spec on that instance. The two
 * event handlers forward load and reload only to the server config, matched by spec identity.
 */
package dev.garvotec.createpropellers.config;

import com.simibubi.create.api.stress.BlockStressValues;

import java.util.function.Supplier;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Central place that owns the server and client {@link CPServer}/{@link CPClient} instances.
 */
public final class CPConfigs {

    private static CPServer server;
    private static CPClient client;

    private CPConfigs() {
    }

    public static CPServer server() {
        return server;
    }

    public static CPClient client() {
        return client;
    }

    /** Builds both specs, registers them to the owning mod and wires stress impact lookups. */
    public static void register(ModContainer container) {
        server = build(CPServer::new);
        container.registerConfig(ModConfig.Type.SERVER, server.specification);

        client = build(CPClient::new);
        container.registerConfig(ModConfig.Type.CLIENT, client.specification);

        // The provider is a method reference bound to this server instance's stress section, so
        // stress impacts are looked up there.
        BlockStressValues.IMPACTS.registerProvider(server.stress::getImpact);
    }

    public static void onLoad(ModConfigEvent.Loading event) {
        // Identity comparison picks out the server spec; client config events, and any event
        // arriving while server is still null, do nothing.
        if (server != null && server.specification == event.getConfig().getSpec()) {
            server.onLoad();
        }
    }

    public static void onReload(ModConfigEvent.Reloading event) {
        if (server != null && server.specification == event.getConfig().getSpec()) {
            server.onReload();
        }
    }

    /** Runs the lambda-based {@link ModConfigSpec.Builder#configure} protocol for one spec. */
    private static <T extends ConfigBase> T build(Supplier<T> factory) {
        Pair<T, ModConfigSpec> specPair = new ModConfigSpec.Builder()
            .configure(builder -> {
                T created = factory.get();
                created.registerAll(builder);
                return created;
            });
        T config = specPair.getLeft();
        // configure returns the instance and the spec as a pair; the spec stored here is what
        // register passes to registerConfig.
        config.specification = specPair.getRight();
        return config;
    }
}
