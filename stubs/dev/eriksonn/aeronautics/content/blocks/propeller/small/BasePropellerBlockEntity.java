// Stand-in for Aeronautics' BasePropellerBlockEntity (plain stand-in of the Aeronautics mod).
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.eriksonn.aeronautics.content.blocks.propeller.behaviour.PropellerActorBehaviour;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * A propeller's block entity: its blades follow the shaft speed, and while they turn it blows air
 * (thrust and airflow along its facing) and, on a sub-level, pushes the ship the other way.
 */
public class BasePropellerBlockEntity extends KineticBlockEntity implements BlockEntitySubLevelActor, IHaveGoggleInformation {
    /** Blade degrees per tick at one rpm. */
    private static final float RPM_TO_ROTATION_SPEED = 0.3F;
    /** Share of the gap to the shaft speed the blades close each tick. */
    private static final float SPIN_UP = 0.1F;

    protected final PropellerActorBehaviour prop;
    /** Blade speed in degrees per tick, positive when the shaft turns forwards along the facing. */
    public float rotationSpeed;
    private float angle;
    private float previousAngle;

    public BasePropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        prop = createBehavior();
    }

    /** The airflow behaviour, with one disc of this propeller's radius. */
    public PropellerActorBehaviour createBehavior() {
        final PropellerActorBehaviour behaviour = new PropellerActorBehaviour(this);
        behaviour.addSimpleLayer(getOffset(), getRadius());
        return behaviour;
    }

    public float getRadius() {
        return 1;
    }

    /** The disc's distance from the block centre along the facing. */
    public float getOffset() {
        return 0.1875F;
    }

    /** Thrust per unit of blade speed. */
    public double getConfigThrust() {
        return 1;
    }

    /** Airflow per unit of blade speed. */
    public double getConfigAirflow() {
        return 0.1;
    }

    public double getThrust() {
        final double thrust = getConfigThrust() * rotationSpeed;
        return reversed() ? -thrust : thrust;
    }

    public double getAirflow() {
        final double airflow = getConfigAirflow() * rotationSpeed;
        return reversed() ? -airflow : airflow;
    }

    /** The air pressure at the block, read in the world when it is on a sub-level. */
    public double getCurrentAirPressure() {
        final Vector3d centre = JOMLConversion.atCenterOf(worldPosition);
        return level == null ? 1 : DimensionPhysicsData.getAirPressure(level, Sable.HELPER.projectOutOfSubLevel(level, centre, centre));
    }

    public Direction getBlockDirection() {
        return getBlockState().getValue(BasePropellerBlock.FACING);
    }

    public boolean isActive() {
        return rotationSpeed != 0;
    }

    public float getAngle() {
        return angle;
    }

    public float getPreviousAngle() {
        return previousAngle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void tick() {
        super.tick();
        // Signed along the facing, so a shaft turned forwards blows air out along the facing.
        final float target = getSpeed() * getBlockDirection().getAxisDirection().getStep() * RPM_TO_ROTATION_SPEED;
        rotationSpeed += (target - rotationSpeed) * SPIN_UP;
        if (Math.abs(target - rotationSpeed) < 0.01F) rotationSpeed = target;
        previousAngle = angle;
        angle = (angle + rotationSpeed) % 360;
        if (isActive()) onActiveTick();
    }

    /** Each tick while the blades turn: push entities, and on the client blow particles. */
    public void onActiveTick() {
        prop.pushEntities();
        prop.spawnParticles();
    }

    /** Applies at the block centre the force -thrust x air pressure x direction x timeStep. */
    public void applyForces(ServerSubLevel subLevel, Vec3 direction, double timeStep) {
        final double scale = -getThrust() * getCurrentAirPressure() * timeStep;
        subLevel.getOrCreateQueuedForceGroup(ForceGroups.PROPULSION.get()).applyAndRecordPointForce(
                JOMLConversion.atCenterOf(worldPosition), new Vector3d(direction.x, direction.y, direction.z).mul(scale));
    }

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        if (!isActive()) return;
        final Direction facing = getBlockDirection();
        applyForces(subLevel, new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ()), timeStep);
    }

    /** The header: the block's name. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ").append(getBlockState().getBlock().getName()).append(":"));
        return true;
    }

    private boolean reversed() {
        final BlockState state = getBlockState();
        return state.hasProperty(BasePropellerBlock.REVERSED) && state.getValue(BasePropellerBlock.REVERSED);
    }
}
