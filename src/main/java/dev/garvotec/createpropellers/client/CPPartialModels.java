package dev.garvotec.createpropellers.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.content.PropellerFamily;
import dev.garvotec.createpropellers.content.PropellerType;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Blockstate-independent models, built from the family: each family has a `blade` model, `hub`
 * ring (and `upper_hub` for two-disc), and optional `pod`. Files live at
 * `assets/createpropellers/models/block/<family>/<part>.json`.
 */
public final class CPPartialModels {

	/**
	 * Rudders use one fixed model outside the family table.
	 */
	public static final PartialModel RUDDER_BLADE = block("rudder/blade");

	/** The partial models of one propeller family. */
	public record PropellerModels(PartialModel hub, PartialModel upperHub, PartialModel blade,
								  @Nullable PartialModel pod) {

		/** Disc 0 uses {@link #hub}; every disc above it uses {@link #upperHub}. */
		public PartialModel hubFor(int disc) {
			// Any disc above 0 takes upperHub. For a one-disc family that is the same model as
			// hub.
			return disc == 0 ? hub : upperHub;
		}

		@Nullable
		public PartialModel pod() {
			return pod;
		}
	}

	private static final Map<PropellerFamily, PropellerModels> MODELS = new EnumMap<>(PropellerFamily.class);

	static {
		// Filled for every family value, so forType never finds a family without an entry.
		for (PropellerFamily family : PropellerFamily.values()) {
			String id = family.modelId();
			// A one-disc family has no upper hub: one model serves as both
			PartialModel hub = block(id + "/hub");
			// A family with more than one disc must ship an upper_hub model as well.
			PartialModel upperHub = family.discCount() > 1 ? block(id + "/upper_hub") : hub;
			PartialModel pod = family.hasPod() ? block(id + "/pod") : null;
			MODELS.put(family, new PropellerModels(hub, upperHub, block(id + "/blade"), pod));
		}
	}

	private CPPartialModels() {
	}

	public static PropellerModels forType(PropellerType type) {
		return MODELS.get(type.family());
	}

	private static PartialModel block(String path) {
		// Example: a family id <id> gives createpropellers:block/<id>/hub.
		return PartialModel.of(CreatePropellers.asResource("block/" + path));
	}

	/** Forces this class's static initializers to run. */
	public static void init() {
	}
}
