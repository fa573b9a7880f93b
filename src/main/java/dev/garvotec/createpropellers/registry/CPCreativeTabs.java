/*
 * Defines the mod's single creative tab through a NeoForge DeferredRegister, which is attached to
 * the mod event bus by register. The tab's items are read from Registrate each time the tab builds
 * its display list, so any item registered through Registrate appears without being listed here.
 */
package dev.garvotec.createpropellers.registry;

import dev.garvotec.createpropellers.CreatePropellers;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CPCreativeTabs {

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, CreatePropellers.MOD_ID);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.createpropellers.main"))
                    .icon(() -> CPBlocks.BRASS_PROPELLER.asStack())
                    .displayItems((parameters, output) -> {
                        // Every item registered through Registrate, in registration order.
                        for (var entry : CreatePropellers.registrate().getAll(Registries.ITEM)) {
                            // The cast treats each object from Registrate's item registry as an
                            // ItemLike, which every Item is.
                            output.accept((ItemLike) entry.get());
                        }
                    })
                    .build());

    private CPCreativeTabs() {
    }

    public static void register(IEventBus modBus) {
        // Attaches the deferred register to the mod bus; without this call the MAIN holder is
        // never filled and the tab does not exist.
        TABS.register(modBus);
    }
}
