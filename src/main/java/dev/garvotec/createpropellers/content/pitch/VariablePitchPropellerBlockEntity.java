/*
 * A propeller block entity whose thrust, airflow and blade angle are scaled by a pitch value that
 * moves linearly toward a target each tick. The target combines the signed percent from
 * PitchScrollValueBehaviour with a redstone signal through PitchMath, so a stronger signal
 * feathers the pitch toward zero. The server reads the signal in updateSignal, saves it and sends
 * it to clients, where read restores it for the same target calculation.
 */
package dev.garvotec.createpropellers.content.pitch;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.garvotec.createpropellers.CPLang;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.control.TiltMath;

import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Propeller with a variable (negative to positive) blade pitch set through a value box and
 * feathered toward zero by redstone.
 */
public class VariablePitchPropellerBlockEntity extends CPPropellerBlockEntity {

    protected PitchScrollValueBehaviour pitchSetting;

    /**
     * Starts at 1, which matches the default +100% setting, until initialize snaps it to the real
     * target.
     */
    private final LerpedFloat pitch = LerpedFloat.linear().startWithValue(1);

    private int redstoneSignal;

    public VariablePitchPropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        this.pitchSetting = new PitchScrollValueBehaviour(CPLang.translateDirect("variable_pitch.pitch"), this, new PitchValueBox());
        // The default setting is +100%, meaning full forward pitch.
        this.pitchSetting.value = PitchScrollValueBehaviour.MAX_PERCENT;
        behaviours.add(this.pitchSetting);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Snaps to the target instead of chasing it, so a freshly initialised propeller does not
        // animate from 1 to its stored pitch.
        this.pitch.startWithValue(this.targetPitch());
    }

    @Override
    public void tick() {
        // The chased pitch also scales thrust and airflow, not just the blade animation.
        this.pitch.chase(this.targetPitch(), this.physics().pitchChangeSpeed(), LerpedFloat.Chaser.LINEAR);
        // The chaser advances before super.tick, so code run by super.tick sees this tick's pitch.
        this.pitch.tickChaser();
        super.tick();
    }

    /** Target pitch from the configured setting and the current redstone signal. */
    public float targetPitch() {
        // pitchSetting is null before addBehaviours has run, and the fallback is full forward
        // pitch. Example: a 60% setting with signal 5 gives 0.6 * (15 - 5) / 15 = 0.4.
        int percent = this.pitchSetting == null ? PitchScrollValueBehaviour.MAX_PERCENT : this.pitchSetting.getValue();
        return PitchMath.effectivePitch(PitchMath.settingFromPercent(percent), this.redstoneSignal);
    }

    /** The smoothly animated pitch parameter that everything visible/physical actually reads. */
    public float currentPitch() {
        return this.pitch.getValue();
    }

    public int getRedstoneSignal() {
        return this.redstoneSignal;
    }

    /**
     * Re-reads the redstone signal on the server and syncs it when it changed.
     */
    public void updateSignal() {
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        int signal = this.readCollectiveSignal();
        // An unchanged signal skips setChanged and sendData, so there is no save or client sync on
        // every call.
        if (signal == this.redstoneSignal) {
            return;
        }
        this.redstoneSignal = signal;
        this.setChanged();
        this.sendData();
    }

    @Override
    protected void updateCollectiveSignal() {
        this.updateSignal();
    }

    /**
     * Steerable propeller types read the strongest signal on their collective faces only;
     * other types use the best neighbour signal.
     */
    private int readCollectiveSignal() {
        if (this.level == null) {
            return 0;
        }
        if (!this.getPropellerType().steering().steerable()) {
            return this.level.getBestNeighborSignal(this.worldPosition);
        }
        int best = 0;
        for (Direction face : TiltMath.collectiveFaces(this.getBlockDirection())) {
            // Each collective face is checked at its neighbouring block. The strongest signal
            // wins, and the result is 0 when none of these faces is powered.
            best = Math.max(best, this.level.getSignal(this.worldPosition.relative(face), face));
        }
        return best;
    }

    @Override
    public double getThrust() {
        // currentPitch ranges from -1 to 1. A negative pitch flips the sign of thrust, and a zero
        // pitch gives none; getAirflow below scales the same way.
        return super.getThrust() * this.currentPitch();
    }

    @Override
    public double getAirflow() {
        return super.getAirflow() * this.currentPitch();
    }

    @Override
    public float getVisualBladePitch(float partialTicks) {
        // The partial-tick value interpolates the angle between ticks, and a reversed propeller
        // draws the mirrored angle.
        float angle = this.getPropellerType().bladePitchDegrees() * this.pitch.getValue(partialTicks);
        return this.isReversed() ? -angle : angle;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putInt("RedstoneSignal", this.redstoneSignal);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        // A missing key reads as 0, so an older save loads as unpowered.
        this.redstoneSignal = compound.getInt("RedstoneSignal");
    }

    @Override
    protected void addMediumTooltip(List<Component> tooltip) {
        super.addMediumTooltip(tooltip);
        CPLang.translate("goggles.pitch", CPLang.percent(this.currentPitch()).style(ChatFormatting.AQUA).component())
                .style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
        // The feathering line appears only while a redstone signal is present.
        if (this.redstoneSignal > 0) {
            CPLang.translate("goggles.feathered", this.redstoneSignal).style(ChatFormatting.DARK_GRAY).forGoggles(tooltip, 1);
        }
    }
}
