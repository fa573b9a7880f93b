// Stand-in for Create's CreativeMotorBlockEntity (small working replacement of the library).
package com.simibubi.create.content.kinetics.motor;

import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns the kinetic block its shaft faces, when that block has a shaft towards the motor. The
 * speed's sign follows the shaft's direction along its axis, as Create's generators do.
 */
public class CreativeMotorBlockEntity extends KineticBlockEntity {
    /** The motor's speed in rpm. */
    private static final int SPEED = 16;

    public CreativeMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private Direction facing() {
        return getBlockState().getValue(CreativeMotorBlock.FACING);
    }

    /** Whether the block at {@code pos} is the one this motor's shaft turns. */
    public boolean drives(BlockPos pos) {
        BlockPos target = worldPosition.relative(facing());
        if (level == null || !pos.equals(target)) return false;
        BlockState state = level.getBlockState(target);
        return state.getBlock() instanceof IRotate rotate
                && rotate.hasShaftTowards(level, target, state, facing().getOpposite());
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;
        float signed = SPEED * facing().getAxisDirection().getStep();
        setSpeed(signed);
        BlockPos target = worldPosition.relative(facing());
        if (drives(target) && level.getBlockEntity(target) instanceof KineticBlockEntity kinetic) {
            kinetic.drive(worldPosition, signed);
        }
    }
}
