package dev.garvotec.createpropellers;

import dev.garvotec.createpropellers.client.CPPartialModels;
import dev.garvotec.createpropellers.client.PropellerClientHooks;
import dev.garvotec.createpropellers.client.ponder.CPPonderPlugin;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only wiring: the model registry, the BE's client-side hooks, and the ponder scenes.
 * Touched only from {@link CreatePropellers CreatePropellers} when that is on the physical client.
 */
public final class CreatePropellersClient {

	/**
	 * Holder of static wiring only, never instantiated.
	 */
	private CreatePropellersClient() {
	}

	/**
	 * Runs during mod construction. Forcing the CPPartialModels initializer here creates every
	 * partial model at this point.
	 */
	public static void init(IEventBus modBus) {
		CPPartialModels.init();
		CPPropellerBlockEntity.setClientHooks(new PropellerClientHooks());
		modBus.addListener(CreatePropellersClient::onClientSetup);
	}

	/**
	 * The ponder plugin is added at client setup, not at construction.
	 */
	private static void onClientSetup(FMLClientSetupEvent event) {
		PonderIndex.addPlugin(new CPPonderPlugin());
	}
}
