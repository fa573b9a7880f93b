package dev.garvotec.createpropellers.content.pitch;

import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;

/**
 * The propeller block of the pitch-controlled families; its block entity type, chosen by
 * {@code CPBlockEntityTypes.forType}, is the variable pitch one.
 */
public class VariablePitchPropellerBlock extends CPPropellerBlock {

    public VariablePitchPropellerBlock(Properties properties, PropellerType type) {
        super(properties, type);
    }
}
