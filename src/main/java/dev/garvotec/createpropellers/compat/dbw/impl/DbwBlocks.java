/*
 * Factory methods that build the drive-by-wire propeller and rudder blocks from block properties,
 * returned as the base block types.
 */
package dev.garvotec.createpropellers.compat.dbw.impl;

import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Creates the drive-by-wire variants of the propeller and rudder blocks.
 */
public final class DbwBlocks {

    private DbwBlocks() {}

    public static CPPropellerBlock propeller(BlockBehaviour.Properties props, PropellerType type) {
        // A family with pitch control gets the variable-pitch wired block; every other family gets
        // the plain wired propeller block.
        return type.family().pitchControlled()
                ? new WiredVariablePitchPropellerBlock(props, type)
                : new WiredPropellerBlock(props, type);
    }

    public static RudderBlock rudder(BlockBehaviour.Properties props) {
        return new WiredRudderBlock(props);
    }
}
