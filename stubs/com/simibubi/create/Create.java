// Stand-in for Create's mod class (small working replacement of the library).
package com.simibubi.create;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;

/** Create's registrate; its content registers on the one mod bus of the stand-in game. */
public final class Create {
    public static final String ID = "create";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);
    private static boolean registered;

    private Create() {
    }

    /** Registers Create's blocks, items and block entity types on the bus, once per JVM. */
    public static void registerOn(IEventBus bus) {
        if (registered) return;
        registered = true;
        AllBlocks.init();
        AllItems.init();
        REGISTRATE.registerEventListeners(bus);
    }
}
