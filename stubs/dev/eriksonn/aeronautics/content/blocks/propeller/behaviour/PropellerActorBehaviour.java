// Stand-in for Aeronautics' PropellerActorBehaviour (plain stand-in of the Aeronautics mod).
package dev.eriksonn.aeronautics.content.blocks.propeller.behaviour;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * The airflow of a propeller: its discs (layers), the particles it blows and the entities it pushes
 * along the thrust direction.
 */
public class PropellerActorBehaviour {
    /** Velocity given per tick, per unit of airflow, to an entity at the disc. */
    private static final double PUSH_PER_AIRFLOW = 0.01;

    private final BasePropellerBlockEntity blockEntity;
    private final List<PropellerLayer> layers = new ArrayList<>();
    @Nullable private Vector3d thrustDirection;
    private BiConsumer<Vector3d, RandomSource> particlePositionUpdater = this::defaultParticlePosition;
    private DoubleSupplier particleAmountUpdater;
    public int maxParticleAmount = 8;
    /** Ticks over which the particle amount follows its target. */
    public float particleSmoothing = 4;
    private double particleAmount;

    public PropellerActorBehaviour(BasePropellerBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        this.particleAmountUpdater = () -> Math.abs(blockEntity.rotationSpeed) * 0.12;
    }

    /** The behaviour keeps this vector and reads it whenever it needs the thrust direction. */
    public void setThrustDirection(Vector3d direction) {
        thrustDirection = direction;
    }

    /** A disc at {@code offset} along the facing, of the given radius. */
    public void addSimpleLayer(double offset, double radius) {
        layers.add(new PropellerLayer(offset, 0, radius * radius));
    }

    public List<PropellerLayer> getLayers() {
        return layers;
    }

    /** Sets where a particle starts, relative to the block centre. */
    public void setParticlePositionUpdater(BiConsumer<Vector3d, RandomSource> updater) {
        particlePositionUpdater = updater;
    }

    public void setParticleAmountUpdater(DoubleSupplier updater) {
        particleAmountUpdater = updater;
    }

    public void setParticleCountProperties(int maxAmount, float smoothing) {
        maxParticleAmount = maxAmount;
        particleSmoothing = smoothing;
    }

    /** How far the airflow reaches from the disc, in blocks; negative when it blows backwards. */
    public double getParticleRange() {
        return blockEntity.getAirflow();
    }

    /** Pushes the entities in the airflow's cylinder along the way the air blows, less further out. */
    public void pushEntities() {
        final Level level = blockEntity.getLevel();
        final double airflow = blockEntity.getAirflow();
        final double range = Math.abs(getParticleRange());
        if (level == null || airflow == 0 || range == 0) return;
        final Vector3d centre = discCentre();
        final Vector3d flow = worldDirection().mul(Math.signum(airflow));
        final double radius = blockEntity.getRadius();
        final AABB box = new AABB(centre.x, centre.y, centre.z, centre.x + flow.x * range, centre.y + flow.y * range,
                centre.z + flow.z * range).inflate(radius);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, box)) {
            final Vec3 at = entity.position();
            final Vector3d offset = new Vector3d(at.x, at.y, at.z).sub(centre);
            final double along = offset.dot(flow);
            if (along < 0 || along > range || offset.lengthSquared() - along * along > radius * radius) continue;
            final double push = Math.abs(airflow) * PUSH_PER_AIRFLOW * (1 - along / range);
            entity.push(flow.x * push, flow.y * push, flow.z * push);
        }
    }

    /** On the client, blows a smoothed number of particles off the discs along the airflow. */
    public void spawnParticles() {
        final Level level = blockEntity.getLevel();
        if (level == null || !level.isClientSide()) return;
        final RandomSource random = level.getRandom();
        particleAmount += (particleAmountUpdater.getAsDouble() - particleAmount) / Math.max(1, particleSmoothing);
        final int count = Math.min(maxParticleAmount, (int) (particleAmount + random.nextFloat()));
        final Vector3d velocity = worldDirection().mul(blockEntity.getAirflow() / 20);
        final BlockPos pos = blockEntity.getBlockPos();
        for (int i = 0; i < count; i++) {
            final Vector3d start = new Vector3d();
            particlePositionUpdater.accept(start, random);
            start.add(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            Sable.HELPER.projectOutOfSubLevel(level, start, start);
            level.addParticle(ParticleTypes.CLOUD, start.x, start.y, start.z, velocity.x, velocity.y, velocity.z);
        }
    }

    /** Uniform over a random layer's ring, turned from the Y axis into the facing. */
    private void defaultParticlePosition(Vector3d position, RandomSource random) {
        if (layers.isEmpty()) return;
        final PropellerLayer layer = layers.get(random.nextInt(layers.size()));
        final double reach = Math.sqrt(layer.innerRadiusSquared()
                + random.nextFloat() * (layer.outerRadiusSquared() - layer.innerRadiusSquared()));
        final double angle = 2 * Math.PI * random.nextFloat();
        position.set(Math.cos(angle) * reach, layer.offset(), Math.sin(angle) * reach);
        blockEntity.getBlockDirection().getRotation().transform(position);
    }

    private Vector3d direction() {
        if (thrustDirection != null) return new Vector3d(thrustDirection);
        final Direction facing = blockEntity.getBlockDirection();
        return new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ());
    }

    /** The first disc's centre in the world. */
    private Vector3d discCentre() {
        final BlockPos pos = blockEntity.getBlockPos();
        final Direction facing = blockEntity.getBlockDirection();
        final double offset = layers.isEmpty() ? 0 : layers.get(0).offset();
        final Vector3d centre = new Vector3d(pos.getX() + 0.5 + facing.getStepX() * offset,
                pos.getY() + 0.5 + facing.getStepY() * offset, pos.getZ() + 0.5 + facing.getStepZ() * offset);
        return Sable.HELPER.projectOutOfSubLevel(blockEntity.getLevel(), centre, centre);
    }

    /** The unit thrust direction in the world, turned with the sub-level the block may be on. */
    private Vector3d worldDirection() {
        final Vector3d direction = direction().normalize();
        final ServerSubLevel subLevel = Sable.HELPER.getContaining(blockEntity);
        return subLevel == null ? direction : subLevel.logicalPose().orientation().transform(direction);
    }

    /** One disc: its offset along the facing and its ring's inner and outer radius, squared. */
    public record PropellerLayer(double offset, double innerRadiusSquared, double outerRadiusSquared) {
    }
}
