/*
 * Reads redstone on the two sides of a rudder blade into a signed steering command, eases a lerped
 * deflection toward it every tick, and on the physics tick turns that deflection into a side force
 * and a drag force on the containing sub-level. Server ticks run only while the block sits in a
 * sub-level; there they periodically sample the fluid at the rudder's projected world position to
 * choose a density, and look for active propellers within RudderMath.WASH_RANGE blocks ahead of
 * and behind the blade. The physics tick reads those cached values instead of querying the world,
 * so its forces reflect the most recent refresh. Only the steer command is saved and synced, and
 * the deflection is re-seeded from it on initialize.
 */
package dev.garvotec.createpropellers.content.rudder;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.garvotec.createpropellers.CPLang;
import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.config.CPPhysics;
import dev.garvotec.createpropellers.content.LoadedChunkReader;

import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public class RudderBlockEntity extends SmartBlockEntity implements BlockEntitySubLevelActor, IHaveGoggleInformation {

    /**
     * Ticks between fluid samples and between propeller searches; each cooldown counts down once
     * per server tick.
     */
    private static final int MEDIUM_INTERVAL_TICKS = 5;
    private static final int WASH_INTERVAL_TICKS = 10;

    /**
     * Clockwise signal minus counter-clockwise signal, kept in -15..15; the only value written to
     * NBT.
     */
    private int steer;
    /**
     * Turn in -1..1 that chases the target each tick at steeringResponse, on client and server
     * alike.
     */
    private final LerpedFloat deflection = LerpedFloat.linear().startWithValue(0);

    /** Facing last seen by {@link #updateSignals}; diverging means a rotation. */
    private @Nullable Direction knownFacing;

    /** Water 1, air scaled by {@code rudderAirEfficiency}, sampled at the world position. */
    private double density = 1.0;
    /**
     * Counted down in refreshMedium, which samples the fluid when it reaches zero or below.
     */
    private int mediumCooldown;

    private int washCooldown;
    /**
     * Index 0 holds the propeller found ahead along the facing, index 1 the one behind;
     * currentWashFlow derives the propeller's side from the index. Entries can go stale and are
     * re-checked when used.
     */
    private final @Nullable BasePropellerBlockEntity[] washSources = new BasePropellerBlockEntity[2];

    /**
     * Scratch objects reused on every tick and physics tick so they allocate nothing.
     */
    private final LoadedChunkReader chunks = new LoadedChunkReader();
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private final Vector3d scratch = new Vector3d();
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private final Vector3d offset = new Vector3d();

    public RudderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Stagger the periodic refreshes per position so rudders don't all run them on the same tick.
        final int seed = Mth.murmurHash3Mixer(pos.hashCode()) & Integer.MAX_VALUE;
        // The mask keeps seed non-negative, so the cooldowns start in 0..4 and 0..9; seed 23 gives
        // mediumCooldown 3. Shifting by 8 sets the wash phase independently of the medium phase.
        this.mediumCooldown = seed % MEDIUM_INTERVAL_TICKS;
        this.washCooldown = (seed >> 8) % WASH_INTERVAL_TICKS;
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    private static CPPhysics physics() {
        return CPConfigs.server().physics;
    }

    private Direction facing() {
        return this.getBlockState().getValue(RudderBlock.FACING);
    }

    /** Re-reads the weak redstone either side of the blade. */
    public void updateSignals() {
        // The client gets steer only through sendData and read.
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        final Direction facing = this.facing();
        // Recording the facing here stops tick from treating the same facing as a rotation again.
        this.knownFacing = facing;

        final Direction toClockwise = facing.getClockWise();
        final Direction toCounterClockwise = facing.getCounterClockWise();
        // Each side reads the signal its neighbour emits toward the rudder; 10 clockwise and 4
        // counter-clockwise give steer 6.
        final int signalClockwise = this.level.getSignal(this.worldPosition.relative(toClockwise), toClockwise);
        final int signalCounterClockwise = this.level.getSignal(
                this.worldPosition.relative(toCounterClockwise), toCounterClockwise);

        final int updated = RudderMath.steer(signalClockwise, signalCounterClockwise);
        // Marks the block dirty and syncs only on a change, so the periodic polling from lazyTick
        // sends no packet while the command holds still.
        if (updated == this.steer) {
            return;
        }

        this.steer = updated;
        this.setChanged();
        this.sendData();
    }

    /** @return the digital command, {@code -15..15} */
    public int getSteer() {
        return this.steer;
    }

    /** @return the digital command as analog deflection, {@code -1..1} */
    public float getTargetDeflection() {
        return RudderMath.target(this.steer);
    }

    /** @return the blade's current turn, {@code -1..1} */
    public float getDeflection() {
        return this.deflection.getValue();
    }

    /** @param partialTicks lerps between client ticks */
    public float getDeflection(final float partialTicks) {
        return this.deflection.getValue(partialTicks);
    }

    /**
     * @param partialTicks lerps between client ticks
     * @return the blade's working pitch, degrees
     */
    public double getBladeAngleDegrees(final float partialTicks) {
        return RudderMath.bladeAngleDegrees(this.getDeflection(partialTicks),
                physics().rudderMaxAngle());
    }

    @Override
    public void initialize() {
        super.initialize();
        // Start at the target instead of swinging toward it after load.
        this.deflection.startWithValue(this.getTargetDeflection());
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        // Polling here keeps steer current even when nothing else calls updateSignals.
        this.updateSignals();
    }

    @Override
    public void tick() {
        super.tick();
        // A rotation swaps which neighbour counts as clockwise, so the signals are re-read. On the
        // client updateSignals returns before recording the facing, so the next line records it.
        if (this.facing() != this.knownFacing) {
            this.updateSignals();
            this.knownFacing = this.facing();
        }

        this.deflection.chase(this.getTargetDeflection(), physics().steeringResponse(),
                LerpedFloat.Chaser.LINEAR);
        this.deflection.tickChaser();

        // Fluid and propeller sampling happen only on the server and only inside a sub-level; the
        // deflection above still animates everywhere.
        if (this.level == null || this.level.isClientSide || this.isVirtual()
                || Sable.HELPER.getContaining(this) == null) {
            return;
        }
        this.refreshMedium();
        this.refreshWash();
    }

    private void refreshMedium() {
        // With the pre-decrement, a start value of 0 runs on the first tick, and after that the
        // sample runs every 5 ticks.
        if (--this.mediumCooldown > 0 || this.level == null) {
            return;
        }
        this.mediumCooldown = MEDIUM_INTERVAL_TICKS;

        // Sample the medium at the rudder's world position, not its sub-level position.
        this.scratch.set(
                this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5);
        // The sub-level position is mapped in place to world space before flooring it to a block.
        Sable.HELPER.projectOutOfSubLevel(this.level, this.scratch, this.scratch);
        this.cursor.set(
                Mth.floor(this.scratch.x), Mth.floor(this.scratch.y), Mth.floor(this.scratch.z));

        // The finally block pairs begin with end even when the lookup throws.
        this.chunks.begin(this.level);
        try {
            final FluidState state = this.chunks.fluidState(this.cursor);
            // When no fluid state is returned, the previous density is kept.
            if (state != null) {
                this.density = RudderMath.density(state.is(FluidTags.WATER),
                        physics().rudderAirEfficiency());
            }
        } finally {
            this.chunks.end();
        }
    }

    private void refreshWash() {
        if (--this.washCooldown > 0 || this.level == null) {
            return;
        }
        this.washCooldown = WASH_INTERVAL_TICKS;

        // Two lookups per refresh: i == 0 searches along the facing and i == 1 searches the
        // opposite way.
        final Direction chord = this.facing();
        for (int i = 0; i < this.washSources.length; i++) {
            this.washSources[i] = this.findPropeller(i == 0 ? chord : chord.getOpposite());
        }
    }

    private @Nullable BasePropellerBlockEntity findPropeller(final Direction side) {
        // Scans blocks 1 to 4 outward and returns the first active propeller on the same axis.
        // Propellers on the wrong axis or inactive ones are skipped, and the scan goes on past
        // them.
        for (int distance = 1; distance <= RudderMath.WASH_RANGE; distance++) {
            final BlockPos at = this.worldPosition.relative(side, distance);
            // getChunkNow never loads a chunk; an unloaded chunk ends the scan with null.
            final LevelChunk chunk =
                    this.level.getChunkSource().getChunkNow(
                            at.getX() >> 4, at.getZ() >> 4);
            if (chunk == null) {
                return null;
            }
            if (!(chunk.getBlockEntity(at) instanceof BasePropellerBlockEntity propeller)) {
                continue;
            }
            if (propeller.getBlockDirection().getAxis() == side.getAxis() && propeller.isActive()) {
                return propeller;
            }
        }
        return null;
    }

    /** @return the summed push, m/s, along {@link #facing()} */
    private double currentWashFlow() {
        final int chordStep = this.facing().getAxisDirection().getStep();
        double flow = 0.0;
        for (int i = 0; i < this.washSources.length; i++) {
            final BasePropellerBlockEntity source = this.washSources[i];
            // Cached entries may have been removed or switched off since the last search; both
            // contribute nothing.
            if (source == null || source.isRemoved() || !source.isActive()) {
                continue;
            }
            // The sign of the airflow times the propeller's axis step gives its flow direction on
            // the world axis. washFlow counts it only when it points back toward the rudder.
            // Facing east, a propeller ahead (propellerStep +1) blowing west (-1) adds +washSpeed
            // along the chord.
            final int airflowStep = (int) Math.signum(source.getAirflow())
                    * source.getBlockDirection().getAxisDirection().getStep();
            flow += RudderMath.washFlow(physics().rudderWashScale(), source.getThrust(),
                    airflowStep, i == 0 ? chordStep : -chordStep, chordStep);
        }
        return flow;
    }

    @Override
    public void sable$physicsTick(final ServerSubLevel subLevel, final RigidBodyHandle handle, final double timeStep) {
        final CPPhysics physics = physics();
        final double angle = RudderMath.deflectionRadians(this.deflection.getValue(),
                physics.rudderMaxAngle());
        // Skips the tick when the deflection is under 0.001 rad or the density is zero, for
        // example air with rudderAirEfficiency 0.
        if (Math.abs(angle) < RudderMath.MIN_ANGLE_RADIANS || this.density <= 0.0) {
            return;
        }

        final Direction chord = this.facing();
        // Missing wash sources contribute zero flow rather than skipping the tick.
        final double flow = RudderMath.chordFlow(
                this.velocityAlong(subLevel, handle, chord),
                this.currentWashFlow());
        // Both forces scale with f·|f|, so they flip sign with the flow. With coefficients 1,
        // density 1, flow 10 and 30° of deflection, lateral is 100·sin30° = 50 and drag is
        // 100·(1−cos30°) ≈ 13.4.
        final double lateral = RudderMath.lateralForce(physics.rudderLiftCoefficient(),
                this.density, flow, angle);
        final double drag = RudderMath.dragForce(physics.rudderDragCoefficient(),
                this.density, flow, angle);

        final BlockPos pos = this.worldPosition;
        final Direction clockwise = chord.getClockWise();

        // Both forces act at the block centre and are scaled by timeStep. Lift points clockwise of
        // the facing. Drag points against the facing for positive flow and along it for negative
        // flow.
        subLevel.getOrCreateQueuedForceGroup(ForceGroups.LIFT.get())
                .applyAndRecordPointForce(
                        JOMLConversion.atCenterOf(pos),
                        new Vector3d(clockwise.getStepX(), clockwise.getStepY(), clockwise.getStepZ())
                                .mul(lateral * timeStep));
        subLevel.getOrCreateQueuedForceGroup(ForceGroups.DRAG.get())
                .applyAndRecordPointForce(
                        JOMLConversion.atCenterOf(pos),
                        new Vector3d(chord.getStepX(), chord.getStepY(), chord.getStepZ())
                                .mul(-drag * timeStep));
    }

    /**
     * @return this point's local velocity along {@code direction}, m/s
     */
    private double velocityAlong(final ServerSubLevel subLevel, final RigidBodyHandle handle,
                                 final Direction direction) {
        // Computes the point's velocity as v + ω × r, where r is the world-space lever arm from
        // the pose position to the block centre, then rotates it back into the sub-level frame
        // before projecting onto the direction.
        final Pose3dc pose = subLevel.logicalPose();
        handle.getLinearVelocity(this.linearVelocity);
        handle.getAngularVelocity(this.angularVelocity);

        this.offset.set(
                this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5);
        pose.transformPosition(this.offset, this.offset)
                .sub(pose.position());
        // With ω = (0,1,0) and r = (1,0,0), ω × r is (0,0,−1), added to the linear velocity.
        this.angularVelocity.cross(this.offset, this.offset)
                .add(this.linearVelocity);
        pose.transformNormalInverse(this.offset, this.offset);
        return this.offset.dot(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    @Override
    protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        // Deflection, density and wash sources are not saved; they are rebuilt from steer and from
        // later refreshes.
        compound.putInt("Steer", this.steer);
    }

    @Override
    protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        // Clamping keeps an out-of-range saved value in bounds, so 20 loads as 15.
        this.steer = Math.max(-RudderMath.MAX_SIGNAL,
                Math.min(RudderMath.MAX_SIGNAL, compound.getInt("Steer")));
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        CPLang.builder().add(this.getBlockState().getBlock().getName()).text(":")
                .forGoggles(tooltip);
        // Shows the magnitude as a percentage, so a full turn either way reads 100%.
        CPLang.translate("goggles.rudder",
                CPLang.percent(Math.abs(this.getDeflection())).style(ChatFormatting.AQUA).component())
                .style(ChatFormatting.GRAY)
                .forGoggles(tooltip, 1);
        return true;
    }
}
