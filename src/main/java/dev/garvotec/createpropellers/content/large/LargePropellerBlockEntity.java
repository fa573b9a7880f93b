/*
 * Keeps a large propeller from turning while a collidable block sits in the disc of cells around
 * it. On the server only, initialize and each lazy tick rescan the disc, but only when physics()
 * calls for clearance. The flag is marked dirty and synced only when it changes. While it is set,
 * every tick pins the angle to its previous value, zeroes rotationSpeed and makes isActive report
 * false. The flag is saved under "Obstructed" and adds two red and gray goggle tooltip lines.
 */
package dev.garvotec.createpropellers.content.large;

import dev.garvotec.createpropellers.CPLang;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Large propeller block entity that stops turning while a collidable block
 * sits inside its disc.
 */
public class LargePropellerBlockEntity extends CPPropellerBlockEntity {

    /** Whether the disc is blocked; saved and synced to clients. */
    private volatile boolean obstructed;

    public LargePropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void initialize() {
        super.initialize();
        checkObstruction(); // never leave the flag stale across resume
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        checkObstruction(); // throttled recheck, not per-tick
    }

    @Override
    public void tick() {
        super.tick();
        // Runs after super.tick, so resetting to the previous angle cancels any angle change for
        // this tick.
        if (obstructed) {
            // freeze the rotor while obstructed
            setAngle(getPreviousAngle());
            rotationSpeed = 0f;
        }
    }

    public boolean isObstructed() {
        return obstructed;
    }

    @Override
    public boolean isActive() {
        return !obstructed && super.isActive();
    }

    private void checkObstruction() {
        // Client and virtual instances never scan; they get the flag only through read().
        if (level == null || level.isClientSide() || isVirtual()) return;
        // When clearance is not required, blocked is false without a scan, so a set flag clears on
        // the next check.
        boolean blocked = physics().largePropellerNeedsClearance() && scanDisc();
        // Skipping unchanged results avoids a save mark and a sync on every lazy tick.
        if (blocked != obstructed) {
            obstructed = blocked;
            setChanged();
            sendData();
        }
    }

    /**
     * True if any loaded cell of the propeller's disc holds a block with a
     * non-empty collision shape.
     */
    private boolean scanDisc() {
        Direction facing = getBlockDirection();
        // Unit normal of the facing, for example NORTH gives {0,0,-1}, combined with each cell's
        // two coordinates into a world offset.
        int[] normal = {facing.getStepX(), facing.getStepY(), facing.getStepZ()};
        for (int[] cell : ObstructionScanner.discCells(getRadius())) {
            int[] offset = ObstructionScanner.cellOffset(normal, cell[0], cell[1]);
            BlockPos cellPos = worldPosition.offset(offset[0], offset[1], offset[2]);
            // Unloaded cells count as clear.
            if (!level.isLoaded(cellPos)) continue;
            VoxelShape shape = level.getBlockState(cellPos).getCollisionShape(level, cellPos);
            // The first cell with collision ends the scan, while air and shapeless blocks never
            // block.
            if (!shape.isEmpty()) return true;
        }
        return false;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Obstructed", obstructed);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A tag without the key reads as false, so the propeller loads unobstructed.
        obstructed = tag.getBoolean("Obstructed");
    }

    @Override
    protected void addMediumTooltip(List<Component> tooltip) {
        super.addMediumTooltip(tooltip);
        if (obstructed) {
            CPLang.translate("goggles.obstructed")
                .style(ChatFormatting.RED)
                .forGoggles(tooltip, 1);
            // The radius is floored for display, for example 3.7 shows as 3.
            CPLang.translate("goggles.obstructed_hint",
                    (int) Math.floor(getRadius()))
                .style(ChatFormatting.GRAY)
                .forGoggles(tooltip, 1);
        }
    }
}
