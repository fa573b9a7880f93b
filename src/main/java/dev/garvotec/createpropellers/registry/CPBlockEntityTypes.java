/*
 * Registers the block-entity types for propeller blocks and the rudder through Registrate, sorting
 * every PropellerType into exactly one of three kinds so each propeller block binds to one
 * block-entity type. kindOf decides the kind. blocksOf gathers the matching blocks when Registrate
 * asks for valid blocks. forType maps a type back to its entry through the same kindOf, so a
 * block's lookup always matches the type it was bound to. Calling init runs the static
 * initialisers that perform the registrations.
 */
package dev.garvotec.createpropellers.registry;

import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.client.BladedPropellerRenderer;
import dev.garvotec.createpropellers.client.BladedPropellerVisual;
import dev.garvotec.createpropellers.client.RudderRenderer;
import dev.garvotec.createpropellers.client.RudderVisual;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.Block;

public final class CPBlockEntityTypes {

    /// Which block-entity type a propeller type's block binds to.
    private enum Kind {
        /// Neither pitch-controlled nor in need of clearance.
        PLAIN,
        /// Types whose family is pitch-controlled.
        PITCH,
        /// Types that need clearance.
        WIDE
    }

    /**
     * Pitch control is checked first, so a type that is pitch-controlled and also needs clearance
     * counts as PITCH, never WIDE.
     */
    private static Kind kindOf(PropellerType type) {
        if (type.family().pitchControlled()) return Kind.PITCH;
        return type.needsClearance() ? Kind.WIDE : Kind.PLAIN;
    }

    /**
     * Only called from the suppliers handed to validBlocksDeferred, so CPBlocks.get runs when
     * those suppliers are invoked rather than while the fields below are initialised; a kind that
     * no type maps to yields an empty list.
     */
    private static Collection<NonNullSupplier<? extends Block>> blocksOf(Kind kind) {
        List<NonNullSupplier<? extends Block>> blocks = new ArrayList<>();
        for (PropellerType type : PropellerType.values()) {
            if (kindOf(type) == kind) blocks.add(CPBlocks.get(type));
        }
        return blocks;
    }

    /**
     * PROPELLER and LARGE_PROPELLER share CPPropellerBlockEntity and differ only in which blocks
     * they accept.
     */
    public static final BlockEntityEntry<CPPropellerBlockEntity> PROPELLER = CreatePropellers.registrate()
            .blockEntity("propeller", CPPropellerBlockEntity::new)
            .validBlocksDeferred(() -> blocksOf(Kind.PLAIN))
            .visual(() -> BladedPropellerVisual::new, false)
            .renderer(() -> BladedPropellerRenderer::new)
            .register();

    public static final BlockEntityEntry<VariablePitchPropellerBlockEntity> VARIABLE_PITCH_PROPELLER = CreatePropellers.registrate()
            .blockEntity("variable_pitch_propeller", VariablePitchPropellerBlockEntity::new)
            .validBlocksDeferred(() -> blocksOf(Kind.PITCH))
            .visual(() -> BladedPropellerVisual::new, false)
            .renderer(() -> BladedPropellerRenderer::new)
            .register();

    public static final BlockEntityEntry<CPPropellerBlockEntity> LARGE_PROPELLER = CreatePropellers.registrate()
            .blockEntity("large_propeller", CPPropellerBlockEntity::new)
            .validBlocksDeferred(() -> blocksOf(Kind.WIDE))
            .visual(() -> BladedPropellerVisual::new, false)
            .renderer(() -> BladedPropellerRenderer::new)
            .register();

    /**
     * The rudder binds to one fixed block rather than a deferred list computed from PropellerType.
     */
    public static final BlockEntityEntry<RudderBlockEntity> RUDDER = CreatePropellers.registrate()
            .blockEntity("rudder", RudderBlockEntity::new)
            .visual(() -> RudderVisual::new, false)
            .validBlocks(CPBlocks.RUDDER)
            .renderer(() -> RudderRenderer::new)
            .register();

    /// The block-entity entry for `type`'s kind.
    public static BlockEntityEntry<? extends CPPropellerBlockEntity> forType(PropellerType type) {
        // The switch covers every Kind, so adding a Kind means adding a case and an entry here.
        return switch (kindOf(type)) {
            case PLAIN -> PROPELLER;
            case PITCH -> VARIABLE_PITCH_PROPELLER;
            case WIDE -> LARGE_PROPELLER;
        };
    }

    private CPBlockEntityTypes() {
    }

    /**
     * Its only effect is to load the class, which runs the static initialisers that register the
     * four entries above.
     */
    public static void init() {
        // no-op; loads the class
    }
}
