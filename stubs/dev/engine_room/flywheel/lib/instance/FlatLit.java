// Stand-in for Flywheel's FlatLit (plain stand-in of the Flywheel engine).
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;

/** An instance lit by one packed light value. */
public interface FlatLit extends Instance {
    FlatLit light(int packedLight);
}
