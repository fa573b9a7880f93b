/*
 * Gives the pitch-controlled propeller the same Drive-By-Wire source behaviour as the fixed-pitch
 * one. The channels are chosen for the type once, when the block is built. The cable cycles
 * through them, and getTicker passes them to WiredSupport.report with the propeller sampler.
 * Breaking the block, or replacing it with another, clears its entry through WiredSupport.clear.
 */
package dev.garvotec.createpropellers.compat.dbw.impl;

import dev.garvotec.createpropellers.compat.dbw.PropellerTelemetry;
import dev.garvotec.createpropellers.compat.dbw.TelemetrySamplers;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlock;

import edn.stratodonut.drivebywire.wire.MultiChannelWireSource;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The variable pitch propeller as a Drive-By-Wire cable source of its telemetry channels.
 */
public class WiredVariablePitchPropellerBlock extends VariablePitchPropellerBlock implements MultiChannelWireSource {

    private final List<String> channels;

    public WiredVariablePitchPropellerBlock(Properties properties, PropellerType type) {
        super(properties, type);
        // The list depends on the type. The test rules show, for example, a helicopter rotor with
        // six channels, PITCH among them, while a copper propeller has four.
        channels = PropellerTelemetry.channelsFor(type);
    }

    @Override
    public List<String> wire$getChannels() {
        return channels;
    }

    @Override
    public String wire$nextChannel(String current, boolean forward) {
        return PropellerTelemetry.nextChannel(channels, current, forward);
    }

    @Override
    @Nullable
    public <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        // Uses the same propeller sampler as the fixed-pitch block. Any pitch reading therefore
        // has to come from that sampler through the channel name.
        return WiredSupport.report(super.getTicker(level, state, type), level, channels, TelemetrySamplers.PROPELLER);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        WiredSupport.clear(level, pos);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change within this block, such as toggling the base, keeps the wiring. Only a
        // different block clears it.
        if (!state.is(newState.getBlock())) WiredSupport.clear(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
