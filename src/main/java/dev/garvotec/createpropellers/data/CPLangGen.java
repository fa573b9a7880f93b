/*
 * Registers the mod's English strings with a Registrate lang provider during data generation.
 * addTranslations is the single entry point. It writes the item group, goggle, medium and
 * wire-channel keys directly. Block tooltips are assembled from a summary plus numbered
 * condition/behaviour pairs: the tooltip helper fills pairs 1 and 2, steeringTooltips adds pair 3
 * for types that steer or defer steering to a rudder, and rudderTooltip writes all three pairs for
 * the rudder itself. Finally the ponder plugin is registered and its text is routed into the same
 * provider.
 */
package dev.garvotec.createpropellers.data;

import com.tterrag.registrate.providers.RegistrateLangProvider;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.client.ponder.CPPonderPlugin;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.control.SteeringMode;

import net.createmod.ponder.foundation.PonderIndex;

/**
 * English strings for the blocks' tooltips plus the runtime (goggle tooltip, wire channel and ponder) text.
 */
public final class CPLangGen {

    /**
     * Every key below is prefixed with this mod id, so all strings land in the mod's own
     * namespace.
     */
    private static final String ID = CreatePropellers.MOD_ID;

    /**
     * Private constructor because the class is only used through its static methods.
     */
    private CPLangGen() {}

    /**
     * The order matters only for tooltips. The tooltip helper must own pairs 1 and 2 on a block's
     * key root before steeringTooltips appends pair 3 to that same root, so the numbering stays
     * continuous.
     */
    public static void addTranslations(RegistrateLangProvider prov) {
        prov.add("itemGroup." + ID + ".main", "Create: Propellers");

        // Each %1$s is a positional format argument filled in by whoever renders the translation.
        prov.add(ID + ".goggles.medium", "Medium: %1$s");
        prov.add(ID + ".goggles.efficiency", "Efficiency: %1$s");
        prov.add(ID + ".goggles.needs_water", "Needs water to produce thrust");
        prov.add(ID + ".goggles.needs_air", "Needs air to produce thrust");
        prov.add(ID + ".goggles.pitch", "Blade pitch: %1$s");
        // The argument is the analog redstone strength, shown out of the 15-level maximum a
        // redstone signal can carry.
        prov.add(ID + ".goggles.feathered", "Feathered by redstone (%1$s/15)");
        prov.add(ID + ".goggles.obstructed", "Blades are obstructed!");
        // The argument is the radius in blocks that must be kept clear around the hub.
        prov.add(ID + ".goggles.obstructed_hint", "Clear a %1$s block radius around the hub");
        prov.add(ID + ".goggles.steering", "Steering tilt: %1$s");
        prov.add(ID + ".goggles.rudder", "Rudder angle: %1$s");
        // The medium names are plain words with no arguments, unlike the goggle lines above.
        prov.add(ID + ".medium.air", "Air");
        prov.add(ID + ".medium.water", "Water");

        prov.add(ID + ".variable_pitch.pitch", "Blade Pitch");

        // Text wrapped in underscores is the part that Create's tooltip styling highlights.
        tooltip(prov,
                "copper_propeller",
                "A light _copper propeller_. Cheap and simple, best suited for small aircraft.",
                "When rotated",
                "Produces _thrust_ in air. Wrench the blades to _reverse_ the thrust.");
        tooltip(prov,
                "brass_propeller",
                "A balanced _brass propeller_ with three blades.",
                "When rotated",
                "Produces _more thrust_ than copper for a moderate stress cost.");
        tooltip(prov,
                "industrial_iron_propeller",
                "A sturdy four-bladed _industrial iron propeller_ for heavy airships.",
                "When rotated",
                "Produces _strong thrust_ in air.");
        tooltip(prov,
                "netherite_propeller",
                "The ultimate compact propeller. Works _both in air and under water_.",
                "When rotated",
                "Produces _very strong thrust_ in any medium.");
        tooltip(prov,
                "marine_propeller",
                "A ducted _ship propeller_ made for water.",
                "When submerged",
                "Produces _strong thrust_ under water, but _none in air_.");
        tooltip(prov,
                "variable_pitch_propeller",
                "A propeller with _adjustable blade pitch_. Works in air and water.",
                "When configured",
                "Set the _pitch_ on the value panel; negative pitch _reverses_ thrust. An"
                    + " _analog redstone_ signal feathers the blades, 15 means no thrust.");
        tooltip(prov,
                "large_propeller",
                "A _huge three-bladed propeller_ sweeping a 5x5 disc.",
                "When rotated",
                "Produces _massive thrust_, but its blades need a _clear radius_ around the hub.");
        tooltip(prov,
                "tail_rotor",
                "A small _tail rotor_ for steering helicopters.",
                "When configured",
                "Set the _pitch_ on the value panel to control yaw; an _analog redstone_ signal"
                    + " feathers the blades.");
        tooltip(prov,
                "ducted_fan",
                "A _fan inside a duct_: compact and efficient.",
                "When rotated",
                "Produces _strong thrust for its size_ in air.");
        tooltip(prov,
                "drone_rotor",
                "A tiny, light _drone rotor_. Crafted in pairs.",
                "When rotated",
                "Produces _light thrust_ for a _very low_ stress cost.");
        tooltip(prov,
                "helicopter_rotor",
                "A long-bladed _helicopter main rotor_ with collective pitch.",
                "When configured",
                "Set the _collective pitch_ on the value panel; an _analog redstone_ signal feathers"
                    + " the blades. The blades need a _clear disc_.");
        tooltip(prov,
                "coaxial_rotor",
                "Two _counter-rotating rotors_ on one mast, like a coaxial helicopter.",
                "When rotated",
                "Both discs push the same way for _much more lift_ in the same footprint. Needs a"
                    + " clear disc _on both levels_.");
        tooltip(prov,
                "contra_rotating_propeller",
                "Two _contra-rotating propellers_ on one shaft, for powerful aircraft.",
                "When rotated",
                "The discs turn in opposite directions and both push forward: _much more thrust_"
                    + " than a single propeller of the same size.");
        tooltip(prov,
                "pusher_propeller",
                "A six-bladed _pusher propeller_ for the tail of fast aircraft.",
                "When rotated",
                "Produces _strong forward thrust_ in air.");
        tooltip(prov,
                "submarine_propeller",
                "A seven-bladed _skewed submarine screw_.",
                "When submerged",
                "Produces _strong, smooth thrust_ under water, but _none in air_.");

        // larger sizes share one tooltip that explains how they are crafted from the smaller one
        for (var type : PropellerType.values()) {
            // Only types with a smaller predecessor take this branch, so base sizes keep just
            // their hand-written text above. For a type with diameter 5, the summary reads "A
            // larger _5x5_ version", and the diameter is highlighted.
            if (type.previousSize() != null) {
                tooltip(prov,
                    type.id(),
                    "A larger _" + type.diameter() + "x" + type.diameter() + "_ version. Thrust and"
                        + " stress grow with the _disc area_.",
                    "When crafted",
                    "Craft it from the _next smaller size_ surrounded by extension materials. The"
                        + " blades need a _clear disc_.");
            }
        }

        // steering tooltips, only for propellers that actually can steer
        steeringTooltips(prov);
        // The rudder is handled separately because it is not a PropellerType value, so neither
        // loop reaches it.
        rudderTooltip(prov);

        wireChannels(prov);

        providePonderLang(prov);
    }

    /**
     * One behaviour section per steering mode; larger sizes of a swivelling family point at the rudder
     * that steers for them.
     */
    private static void steeringTooltips(RegistrateLangProvider prov) {
        // Every type is visited, including the larger sizes generated above. Each one therefore
        // has its own chance to receive a pair 3.
        for (var type : PropellerType.values()) {
            String key = "block." + ID + "." + type.id() + ".tooltip";
            // The branches are checked in order: the type's own AZIMUTH, then its own CYCLIC, then
            // an AZIMUTH family. A larger size that cannot swivel itself but whose family can
            // falls to the third branch and gets the rudder hint. Types matching none of the three
            // get no pair 3 at all.
            SteeringMode mode = type.steering();
            if (mode == SteeringMode.AZIMUTH) {
                // Index 3 is used because the tooltip helper has already taken pairs 1 and 2 for
                // this key root.
                prov.add(key + ".condition3", "When a redstone signal reaches a side face");
                prov.add(key + ".behaviour3",
                    "Swivels to lean its thrust towards that face: _a signal on a side face pushes this"
                        + " end of the vehicle toward that face_, whichever way the propeller turns."
                        + " Only the faces beside the shaft count.");
            } else if (mode == SteeringMode.CYCLIC) {
                // Cyclic types share the azimuth condition text but get a different behaviour
                // line. It notes that the two shaft faces keep their feathering role.
                prov.add(key + ".condition3", "When a redstone signal reaches a side face");
                prov.add(key + ".behaviour3",
                    "Tilts the rotor disc, like the cyclic of a helicopter: _a signal on a side face pushes"
                        + " this end of the vehicle toward that face_. The two faces on the shaft still"
                        + " feather the blades.");
            } else if (type.family().steering() == SteeringMode.AZIMUTH) {
                // The condition here is generic because these types react to no signal themselves.
                // The text only points the player to the rudder.
                prov.add(key + ".condition3", "When steering");
                prov.add(key + ".behaviour3",
                    "Too big to swivel on its own: put a _rudder_ behind it and steer with that.");
            }
        }
    }

    /** The rudder's whole account: how it steers and where it has to sit. */
    private static void rudderTooltip(RegistrateLangProvider prov) {
        // The key root is built by hand rather than through the tooltip helper. As a result, the
        // rudder does not get the shared sneak-click pair and instead fills pairs 1 to 3 with its
        // own text.
        String key = "block." + ID + ".rudder.tooltip";
        prov.add(key + ".summary", "A _rudder_ for ships whose propellers are too big to swivel.");
        prov.add(key + ".condition1", "When a redstone signal reaches a side face");
        prov.add(key + ".behaviour1",
            "Swings its blade away from that side. The water flowing past _pushes this end of the"
                + " vehicle toward that face_, so the stern of a ship steers like it would with a"
                + " propeller pod.");
        prov.add(key + ".condition2", "When placed behind a propeller");
        prov.add(key + ".behaviour2",
            "Put it in line with the propeller's shaft, up to _4 blocks_ behind it and facing it:"
                + " the propeller's wash gives it grip before the ship moves. Rudders are"
                + " _strong in water_ and _weak in air_.");
        // The wrench pair takes slot 3 because slots 1 and 2 already hold the steering and
        // placement text.
        prov.add(key + ".condition3", "When used with a wrench");
        prov.add(key + ".behaviour3", "Turns the rudder a quarter turn.");
    }

    /**
     * Labels for the values exposed on wire channels, one key per channel name under ID +
     * ".wire.".
     */
    private static void wireChannels(RegistrateLangProvider prov) {
        prov.add(ID + ".wire.thrust", "Thrust");
        prov.add(ID + ".wire.rpm", "Rotation Speed");
        prov.add(ID + ".wire.fault", "Fault (Obstructed)");
        prov.add(ID + ".wire.submerged", "Submerged");
        prov.add(ID + ".wire.pitch", "Blade Pitch");
        prov.add(ID + ".wire.steering", "Steering Tilt");
        prov.add(ID + ".wire.rudder", "Rudder Angle");
    }

    private static void providePonderLang(RegistrateLangProvider prov) {
        // The plugin is added to the ponder index before lang access is requested, so that its
        // scenes and tags are included when the ponder text is provided.
        PonderIndex.addPlugin(new CPPonderPlugin());
        // Passing prov::add as the sink writes the ponder strings under this mod id into the same
        // generated lang file as every other key.
        PonderIndex.getLangAccess().provideLang(ID, prov::add);
    }

    /**
     * Builds the key root "block.<ID>.<block>.tooltip", writes the summary and pair 1 from the
     * arguments, and adds a fixed pair 2. Every block sent through here shares that pair 2, which
     * describes the sneak-click mounting-base toggle.
     */
    private static void tooltip(
            RegistrateLangProvider prov, String block, String summary, String condition, String behaviour) {
        String key = "block." + ID + "." + block + ".tooltip";
        prov.add(key + ".summary", summary);
        prov.add(key + ".condition1", condition);
        prov.add(key + ".behaviour1", behaviour);
        prov.add(key + ".condition2", "When sneak-clicked with an empty hand");
        // This identical behaviour text is repeated for each block, rather than using a shared
        // key, because each tooltip key root needs its own entry.
        prov.add(key + ".behaviour2", "Shows or hides the _square mounting base_, e.g. for a propeller at the end of a shaft.");
    }
}
