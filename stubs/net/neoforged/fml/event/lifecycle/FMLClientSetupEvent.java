// Stand-in for NeoForge's FMLClientSetupEvent (plain stand-in of the host loader).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus of a client once the mods are constructed and registered. */
public class FMLClientSetupEvent extends Event {
}
