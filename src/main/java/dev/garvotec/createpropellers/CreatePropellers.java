/*
 * Boots the mod. A static registrate is created and configured when the class loads. The loader
 * then calls the constructor with the mod event bus and container, and it hooks the registrate to
 * the bus and adds lang data generation. It then registers the creative tabs, blocks, block
 * entities, compat, configs and config listeners, and runs client wiring on the physical client.
 * Other registration classes reach the same registrate through registrate() and build ids in the
 * mod namespace through asResource.
 */
package dev.garvotec.createpropellers;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.providers.ProviderType;

import dev.garvotec.createpropellers.compat.dbw.DbwCompat;
import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.data.CPLangGen;
import dev.garvotec.createpropellers.registry.CPBlockEntityTypes;
import dev.garvotec.createpropellers.registry.CPBlocks;
import dev.garvotec.createpropellers.registry.CPCreativeTabs;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod entry point — wired purely via NeoForge {@code @Mod} + event-bus registration. */
@Mod(CreatePropellers.MOD_ID)
public class CreatePropellers {

	public static final String MOD_ID = "createpropellers";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID);

	static {
		// Clears the registrate's default creative tab; the cast selects the ResourceKey overload
		// for a null argument.
		REGISTRATE.defaultCreativeTab((ResourceKey<CreativeModeTab>) null);
		// Item tooltips: the item description followed by its kinetic stats
		REGISTRATE.setTooltipModifierFactory(item ->
				new ItemDescription.Modifier(item, FontHelper.Palette.STANDARD_CREATE)
						.andThen(TooltipModifier.mapNull(KineticStats.create(item))));
	}

	public CreatePropellers(IEventBus modBus, ModContainer container) {
		// Attaches the registrate to the mod bus before the registration classes below add their
		// entries.
		REGISTRATE.registerEventListeners(modBus);
		REGISTRATE.addDataGenerator(ProviderType.LANG, CPLangGen::addTranslations);

		CPCreativeTabs.register(modBus);
		CPBlocks.init();
		CPBlockEntityTypes.init();
		DbwCompat.init();
		CPConfigs.register(container);

		// Config load and reload events arrive on the mod bus, after CPConfigs.register has put
		// the specs on the container.
		modBus.addListener(CPConfigs::onLoad);
		modBus.addListener(CPConfigs::onReload);

		// Client classes are touched only inside this branch, so a dedicated server never loads
		// them.
		if (FMLEnvironment.dist == Dist.CLIENT) CreatePropellersClient.init(modBus);

		LOGGER.info("Create: Propellers initialised");
	}

	/** Shared registrate for this mod's registration classes. */
	public static CreateRegistrate registrate() {
		return REGISTRATE;
	}

	public static ResourceLocation asResource(String path) {
		// For example, asResource("block/rudder/blade") gives createpropellers:block/rudder/blade.
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}
}
