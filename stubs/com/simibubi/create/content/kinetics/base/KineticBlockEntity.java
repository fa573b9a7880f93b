// Stand-in for Create's KineticBlockEntity (small working replacement of the library).
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * A block entity that turns at a speed (rpm, signed by direction). The stand-in network is one
 * source driving one block: when the driving motor is gone, the speed drops to 0.
 */
public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    private @Nullable BlockPos source;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return speed;
    }

    /** A changed speed is saved, sent to clients and reported through onSpeedChanged. */
    public void setSpeed(float speed) {
        if (speed == this.speed) return;
        float previous = this.speed;
        this.speed = speed;
        onSpeedChanged(previous);
        setChanged();
        sendData();
    }

    public void onSpeedChanged(float previousSpeed) {
    }

    /** Called by a driving source each tick. */
    public void drive(BlockPos source, float speed) {
        this.source = source;
        setSpeed(speed);
    }

    @Override
    public void tick() {
        super.tick();
        if (source != null && level != null && !level.isClientSide
                && !(level.getBlockEntity(source) instanceof CreativeMotorBlockEntity motor && motor.drives(worldPosition))) {
            source = null;
            setSpeed(0);
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        float previous = speed;
        speed = tag.getFloat("Speed");
        super.read(tag, registries, clientPacket);
        if (clientPacket && previous != speed) onSpeedChanged(previous);
    }
}
