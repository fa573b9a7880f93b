package dev.garvotec.createpropellers.content.base;

import dev.eriksonn.aeronautics.content.blocks.propeller.behaviour.PropellerActorBehaviour;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.garvotec.createpropellers.CPLang;
import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.config.CPPhysics;
import dev.garvotec.createpropellers.content.PlaneAxes;
import dev.garvotec.createpropellers.content.PropellerMedium;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.SizeMath;
import dev.garvotec.createpropellers.content.control.PropellerSteering;
import dev.garvotec.createpropellers.content.control.SteeringMode;
import dev.garvotec.createpropellers.content.control.Tilt;
import dev.garvotec.createpropellers.content.control.TiltMath;
import dev.garvotec.createpropellers.content.large.ObstructionMasks;
import dev.garvotec.createpropellers.content.large.ObstructionProbe;
import dev.garvotec.createpropellers.content.medium.MediumMath;
import dev.garvotec.createpropellers.content.medium.MediumSensor;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3d;

/**
 * The shared propeller block entity: medium sensing, obstruction detection,
 * steering, bubbles, the goggle tooltip and NBT.
 *
 * <p>The geometry is read off the {@link PropellerType} of the block rather than
 * from overridable methods, so thrust, airflow, bubbles and tooltip all agree on
 * the propeller's size.
 *
 * <p>While the propeller is in a sub-level, {@link #sable$physicsTick} applies the
 * forces through Sable.
 */
public class CPPropellerBlockEntity extends BasePropellerBlockEntity {

    /** How often the medium is sampled while the propeller is spinning. */
    private static final int SENSOR_INTERVAL_TICKS = 5;

    /** How often the medium is sampled while the propeller is idle. */
    private static final int IDLE_SENSOR_INTERVAL_TICKS = 20;

    /** Lazy tick rate of clearance-checking forms while running or obstructed. */
    private static final int ACTIVE_SCAN_RATE = 10;

    /** Lazy tick rate of clearance-checking forms while stopped and clear. */
    private static final int IDLE_SCAN_RATE = 19;

    /** Peak bubbles per tick, before the radius scale. */
    private static final int MAX_BUBBLES_PER_TICK = 6;

    /** Particle amount per unit of rotation speed. */
    private static final double PARTICLE_AMOUNT_PER_SPEED = 0.12;

    /** Extra distance beyond the particle reach at which particles are still spawned. */
    private static final double PARTICLE_CULL_DISTANCE = 32.0;

    /** How far the particles reach, in multiples of the particle range. */
    private static final double HIT_PARTICLE_REACH = 1.3;

    /** The margin added to the push reach. See {@link SizeMath#pushReach}. */
    private static final double PUSH_MARGIN = 3.0;

    /**
     * Client-side callbacks, injected through {@link #setClientHooks} so this class
     * never references client-only classes itself.
     */
    public interface ClientHooks {

        /** Does nothing; used on servers and until the client installs its hooks. */
        ClientHooks NONE = new ClientHooks() {
            @Override
            public void tick(CPPropellerBlockEntity blockEntity) {}

            @Override
            public double viewerDistanceSq(CPPropellerBlockEntity blockEntity) {
                // MAX_VALUE fails every reach check, so without client hooks nothing is pushed or
                // spawned on the client.
                return Double.MAX_VALUE;
            }
        };

        /** Called once per client tick. */
        void tick(CPPropellerBlockEntity blockEntity);

        /**
         * @return squared distance from the viewer to the block
         */
        double viewerDistanceSq(CPPropellerBlockEntity blockEntity);
    }

    /**
     * Static, so one set of hooks serves every propeller.
     */
    private static ClientHooks clientHooks = ClientHooks.NONE;

    /** Latest sample, 0 = dry and 1 = submerged. */
    private float submergedFraction;

    /** Ticks until the next medium sample. */
    private int sensorCooldown;

    /** Whether the volume swept by the propeller is blocked; synced to the client. */
    private boolean obstructed;

    @Nullable private MediumSensor mediumSensor;

    @Nullable private ObstructionProbe obstructionProbe;

    /** Reused scratch vectors, so projecting points does not allocate. */
    private final Vector3d scratchPos = new Vector3d();
    private final Vector3d scratchAhead = new Vector3d();

    /** The steering state; the control law lives in {@link PropellerSteering}. */
    private final PropellerSteering steering = new PropellerSteering();

    /** The unit axis along which this propeller's thrust acts; {@code prop} holds this same instance. */
    private final Vector3d thrustDirection;

    /** Scratch for {@link #computeVisualTilt}. */
    private final Vector3d visualDirection = new Vector3d();

    /** The rotation applied to particle positions on steerable forms. */
    private final Quaternionf particleFrame = new Quaternionf();

    /** Scratch for the tilt rotation. */
    private final Quaternionf tiltScratch = new Quaternionf();

    /** The facing's rotation, cached and refreshed only when {@link #knownFacing} changes. */
    private final Quaternionf facingRotation = new Quaternionf();
    @Nullable private Direction knownFacing;

    /** The side sign used for the tilted thrust direction, updated from the thrust. */
    private double sideSign = -1.0;

    /** Squared distance from the viewer, updated on the client while spinning. */
    private double viewerDistanceSq = Double.MAX_VALUE;

    /**
     * Held as a plain Object so this class names no client sound type.
     */
    @Nullable private Object clientSound;

    /*
     * Config values cached once per game tick; see refreshConfig().
     */

    private long configStamp = Long.MIN_VALUE;

    private double configThrust;
    private double configAirflow;
    private double configAirEfficiency;
    private double configWaterEfficiency;
    private double configWaterDensity;

    private double configSteeringAngle;

    private float configSteeringResponse;

    /** Game time of the cached density; reset when the submerged fraction changes. */
    private long densityStamp = Long.MIN_VALUE;

    private double density;

    public CPPropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Stagger lazy ticks and medium samples by position so neighbouring propellers
        // do not all run them on the same tick. Masked to non-negative before the modulo.
        final int spread = Mth.murmurHash3Mixer(pos.hashCode()) & 0x7FFFFFFF;
        // The hash is masked to non-negative so both modulos stay in range: lazy ticks fall on
        // 0..10 and samples on 0..4. The sample offset uses bits from eight places higher, so the
        // two staggers vary independently. For example, spread 1000 gives lazyTickCounter 10 and
        // sensorCooldown 3.
        lazyTickCounter = spread % 11;
        sensorCooldown = (spread >> 8) % SENSOR_INTERVAL_TICKS;
        thrustDirection = new Vector3d();
        // prop keeps this exact vector, so every later update writes into it in place. The vector
        // must exist before it is handed over, and updateThrustDirection then fills it.
        prop.setThrustDirection(thrustDirection);
        updateThrustDirection();
    }

    /**
     * @return the form of the block this entity belongs to, or copper if the block is not a propeller
     */
    public PropellerType getPropellerType() {
        return getBlockState().getBlock() instanceof CPPropellerBlock block ? block.getPropellerType() : PropellerType.COPPER;
    }

    protected static CPPhysics physics() {
        return CPConfigs.server().physics;
    }

    /**
     * Installed by the client initializer.
     *
     * @param hooks the hooks for this client, or {@link ClientHooks#NONE}
     */
    public static void setClientHooks(ClientHooks hooks) {
        clientHooks = hooks;
    }

    /**
     * @return the clock the caches are keyed on, or zero without a level
     */
    private long cacheStamp() {
        // Zero freezes every tick-keyed cache until the entity has a level.
        return level == null ? 0L : level.getGameTime();
    }

    /** Re-reads the config values, at most once per game tick. */
    private void refreshConfig() {
        final long now = cacheStamp();
        // configStamp starts at MIN_VALUE, so the first call always reads. Without a level the
        // stamp stays 0, and the values are read once and then held until a level exists.
        if (configStamp == now) return;
        final PropellerType type = getPropellerType();
        final PropellerMedium medium = type.medium();
        final CPPhysics physics = physics();
        configThrust = physics.thrust(type);
        configAirflow = physics.airflow(type);
        configAirEfficiency = physics.airEfficiency(medium);
        configWaterEfficiency = physics.waterEfficiency(medium);
        configWaterDensity = physics.waterDensity();
        configSteeringAngle = physics.steeringMaxAngle(type.steering());
        configSteeringResponse = physics.steeringResponse();
        configStamp = now;
    }

    /** The configured thrust. See {@link #refreshConfig()}. */
    public double getConfigThrust() {
        refreshConfig();
        return configThrust;
    }

    /** The configured airflow. See {@link #refreshConfig()}. */
    public double getConfigAirflow() {
        refreshConfig();
        return configAirflow;
    }

    /**
     * @return the blade radius, taken from the form
     */
    public float getRadius() {
        return getPropellerType().radius();
    }

    /**
     * Constant for every form.
     */
    public float getOffset() {
        // 3/16 of a block, the disc's distance from the block centre along the facing.
        return PropellerType.BLADE_PLANE_OFFSET;
    }

    @Override
    public PropellerActorBehaviour createBehavior() {
        final PropellerActorBehaviour behaviour = super.createBehavior();
        final PropellerType type = getPropellerType();
        // The base behaviour already has the first disc; add a layer for each further disc.
        for (int disc = 1; disc < type.discCount(); disc++) {
            behaviour.addSimpleLayer(type.discOffset(disc), type.radius());
        }
        // Steerable forms place particles uniformly over a random layer's ring and
        // rotate them into the tilted frame.
        if (type.steering().steerable()) behaviour.setParticlePositionUpdater((position, random) -> {
            final PropellerActorBehaviour.PropellerLayer layer = behaviour.getLayers().get(random.nextInt(behaviour.getLayers().size()));
            // Interpolating squared radii and then taking the root keeps points uniform in area
            // over the annulus. With inner radius 1 and outer radius 2, a draw of 0.5 gives
            // sqrt(2.5), about 1.58, which splits the annulus area in half. Each layer is equally
            // likely whatever its size.
            final double reach = Math.sqrt(Mth.lerp(random.nextFloat(), layer.innerRadiusSquared(), layer.outerRadiusSquared()));
            final double angle = 2 * Math.PI * random.nextFloat();
            position.set(Math.cos(angle) * reach, layer.offset(), Math.sin(angle) * reach);
            particleFrame.transform(position);
        });

        // Larger propellers scale the particle amount and the count limits.
        final float scale = particleScale();
        if (scale > 1) {
            // The lambda reads rotationSpeed on every call, so the amount follows the current
            // speed. At a scale of 1 or less, the base behaviour's defaults stay.
            behaviour.setParticleAmountUpdater(() -> Math.abs(rotationSpeed) * PARTICLE_AMOUNT_PER_SPEED * scale);
            behaviour.setParticleCountProperties(Math.round(behaviour.maxParticleAmount * scale), behaviour.particleSmoothing * scale);
        }
        return behaviour;
    }

    /**
     * @return the particle scale for this form's radius; see {@link SizeMath#particleScale}
     */
    private float particleScale() {
        return SizeMath.particleScale(getPropellerType().radius(), CPConfigs.client().airflowParticleCap());
    }

    public final void updateSignals() {
        var level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        final SteeringMode mode = getPropellerType().steering();
        // readSignals reports whether the target changed; only then is the block marked dirty and
        // synced.
        if (mode.steerable() && steering.readSignals(level, worldPosition, mode, getBlockDirection())) {
            setChanged();
            sendData();
        }
        updateCollectiveSignal();
    }

    /** Hook for subclasses; called from {@link #updateSignals()} on the server. */
    protected void updateCollectiveSignal() {
    }

    public Tilt getSteeringTarget() {
        return steering.target();
    }

    public Tilt getSteeringTilt() {
        return new Tilt(steering.u(), steering.v());
    }

    public double getTiltAngleDegrees() {
        refreshConfig();
        return TiltMath.angleDegrees(steering.u(), steering.v(), configSteeringAngle);
    }

    public Vector3d getThrustDirection() {
        return thrustDirection;
    }

    private void tickSteering() {
        final SteeringMode mode = getPropellerType().steering();

        // A changed facing means the signals have to be read again.
        if (getBlockDirection() != knownFacing) updateSignals();
        if (mode.steerable()) {
            refreshConfig();
            steering.tick(configSteeringResponse);
            // Updated after the steering step, so the thrust direction built next uses the current
            // sign.
            sideSign = TiltMath.sideSign(getThrust(), sideSign);
        }
        updateThrustDirection();

        // The particle frame is only needed on the client.
        if (mode.steerable() && level != null && level.isClientSide()) {
            TiltMath.tiltRotation(tiltScratch, getBlockDirection(), thrustDirection);
            // The result is tilt times facing, so a point is first turned into the facing and then
            // tilted. The particle ring is laid out with the disc axis on Y.
            particleFrame.set(tiltScratch).mul(facingRotation);
        }
    }

    /**
     * Updates {@link #thrustDirection} in place; {@code prop} holds the same instance,
     * so it must never be replaced.
     */
    private void updateThrustDirection() {
        final Direction facing = getBlockDirection();
        if (facing != knownFacing) {
            knownFacing = facing;
            facingRotation.set(facing.getRotation());
        }
        // Untilted: thrust straight along the facing.
        if (steering.u() == 0F && steering.v() == 0F) {
            thrustDirection.set(facing.getStepX(), facing.getStepY(), facing.getStepZ());
            return;
        }
        refreshConfig();
        TiltMath.thrustDirection(facing, steering.u(), steering.v(), configSteeringAngle, sideSign, thrustDirection);
    }

    /**
     * Applies the propeller's forces to the sub-level along the current thrust direction.
     */
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        if (!isActive()) return;
        // The side sign is refreshed from the current thrust before the direction is rebuilt, the
        // same as in tickSteering.
        if (getPropellerType().steering().steerable()) sideSign = TiltMath.sideSign(getThrust(), sideSign);
        updateThrustDirection();
        // A new Vec3 is built each physics tick from the shared vector's current components.
        applyForces(subLevel, new Vec3(thrustDirection.x, thrustDirection.y, thrustDirection.z), timeStep);
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        updateSignals();
        checkObstruction();
        // Clearance-checking forms scan less often while stopped and clear.
        if (getPropellerType().needsClearance()) {
            // The idle rate applies only when the propeller is both clear and undriven; an
            // obstructed or driven propeller scans at the active rate.
            final int rate = !obstructed && getSpeed() == 0 ? IDLE_SCAN_RATE : ACTIVE_SCAN_RATE;
            if (rate != lazyTickRate) {
                lazyTickRate = rate;
                // Clamping keeps a counter left over from the idle rate from delaying the first
                // scan at the faster rate. For example, a counter of 15 drops to 10 when the rate
                // becomes 10.
                lazyTickCounter = Math.min(lazyTickCounter, rate);
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Start at the target tilt rather than easing into it after a load.
        steering.snapToTarget();
        updateThrustDirection();
    }

    @Override
    public void onSpeedChanged(float previousSpeed) {
        super.onSpeedChanged(previousSpeed);
        // On starting up, sample the medium and re-check the clearance right away.
        if (previousSpeed == 0 && getSpeed() != 0) {
            // The next updateMedium takes this to -1 and samples at once.
            sensorCooldown = 0;
            if (getPropellerType().needsClearance()) {
                lazyTickCounter = 0;
            }
        }
    }

    @Override
    public void tick() {
        // Sampled first so the rest of this tick already sees the new fraction.
        updateMedium();
        final boolean clientSide = level != null && level.isClientSide() && !isVirtual();
        // Refreshed only while spinning, so when idle the last value stays. Until the first update
        // it is MAX_VALUE, which fails both reach checks in onActiveTick.
        if (clientSide && isSpinning()) viewerDistanceSq = clientHooks.viewerDistanceSq(this);
        // Steering runs before the base tick, so the thrust direction it uses is current.
        tickSteering();
        super.tick();
        if (clientSide) clientHooks.tick(this);

        // An obstructed propeller holds its angle and does not spin.
        if (obstructed) {
            // Runs after super.tick so it undoes this tick's blade advance; before it, the base
            // tick would still move the angle. Zeroing rotationSpeed also makes isSpinning false
            // once the propeller is no longer driven.
            setAngle(getPreviousAngle());
            rotationSpeed = 0;
        }
    }

    public boolean isObstructed() {
        return obstructed;
    }

    /**
     * @return whether this propeller is active and not obstructed
     */
    @Override
    public boolean isActive() {
        // Because the physics tick and the active tick both consult this, an obstructed propeller
        // applies no force.
        return !obstructed && super.isActive();
    }

    private void checkObstruction() {
        // Only the server probes; clients get the flag through the "Obstructed" tag.
        if (level == null || level.isClientSide() || isVirtual()) return;
        final PropellerType type = getPropellerType();
        boolean blocked = false;
        // Only forms that need clearance are checked, and only if the config asks for it.
        if (type.needsClearance() && physics().largePropellerNeedsClearance()) {
            // The probe is created on first use, so forms that never need clearance never allocate
            // one.
            if (obstructionProbe == null) obstructionProbe = new ObstructionProbe();
            blocked = obstructionProbe.isBlocked(level, worldPosition, ObstructionMasks.forType(type, getBlockDirection()));
        }
        // Syncs only on a change, so an unchanged result costs no packet.
        if (blocked != obstructed) {
            obstructed = blocked;
            setChanged();
            sendData();
        }
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putBoolean("Obstructed", obstructed);
        // Steering is stored only for steerable forms, and read below under the same test. Both
        // sides take the form from the block state.
        if (getPropellerType().steering().steerable()) steering.write(compound);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        // A missing key reads as false, so data without the flag loads as clear.
        obstructed = compound.getBoolean("Obstructed");
        if (getPropellerType().steering().steerable()) steering.read(compound);
    }

    private void updateMedium() {
        if (level == null || isVirtual()) return;

        // The counter is decremented before the test, so a value of n samples on the nth call. A
        // cooldown of 0 or 1 samples on the very next tick.
        if (--sensorCooldown > 0) return;
        sensorCooldown = isSpinning() ? SENSOR_INTERVAL_TICKS : IDLE_SENSOR_INTERVAL_TICKS;

        // The sensor is created on first sample.
        if (mediumSensor == null) mediumSensor = new MediumSensor();
        final float fraction = mediumSensor.sample(level, worldPosition, getBlockDirection(), getOffset(), getRadius());
        // A NaN sample is ignored.
        if (!Float.isNaN(fraction) && fraction != submergedFraction) {
            submergedFraction = fraction;
            // MIN_VALUE never equals a stamp from cacheStamp, so the next read recomputes.
            densityStamp = Long.MIN_VALUE; // the density depends on the medium, so recompute it
        }
    }

    /** Whether this propeller is driven or still turning. */
    private boolean isSpinning() {
        // The 0.01 threshold counts an undriven propeller that is still coasting as spinning.
        return getSpeed() != 0 || Math.abs(rotationSpeed) > 0.01f;
    }

    /** @return 0 in the air, 1 fully submerged */
    public float getSubmergedFraction() {
        return submergedFraction;
    }

    /**
     * @return whether the propeller counts as submerged; the threshold belongs to {@link MediumMath}
     */
    public boolean isSubmerged() {
        return MediumMath.isSubmerged(submergedFraction);
    }

    /** @return the medium efficiency for the submerged fraction */
    public double getCurrentMediumEfficiency() {
        refreshConfig();
        return MediumMath.dominantEfficiency(submergedFraction, configAirEfficiency, configWaterEfficiency);
    }

    /**
     * The effective density at this propeller, from the sky's air pressure, the
     * submerged fraction and the form's medium efficiencies. Cached per game tick.
     *
     * @return the effective density
     */
    public double getCurrentAirPressure() {
        final long now = cacheStamp();
        if (densityStamp != now) {
            refreshConfig();
            density = MediumMath.effectiveDensity(skyAirPressure(), submergedFraction, configAirEfficiency, configWaterEfficiency,
                    configWaterDensity);
            densityStamp = now;
        }
        return density;
    }

    /**
     * @return the air pressure at this propeller in world space, or 1 without a level,
     *     when fully submerged or when the form has no air efficiency
     */
    private double skyAirPressure() {
        // In these cases the projection and the pressure lookup are skipped and 1 is used.
        if (level == null || submergedFraction >= 1f || configAirEfficiency <= 0) return 1;
        // Project out of the sub-level so the pressure is read at the real world position.
        scratchPos.set(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5);
        Sable.HELPER.projectOutOfSubLevel(level, scratchPos, scratchPos);
        return DimensionPhysicsData.getAirPressure(level, scratchPos);
    }

    /** Pushes entities, and on the client spawns particles or bubbles near the viewer. */
    public void onActiveTick() {
        // With no efficiency in the current medium, nothing is pushed and nothing is spawned.
        if (getCurrentMediumEfficiency() <= 0) return;

        if (level != null && level.isClientSide()) {
            // Entities are only pushed when the viewer is within the push reach.
            final double particleRange = Math.abs(prop.getParticleRange());
            final double radius = getRadius();
            final double reachEnd = getPropellerType().discOffset(getPropellerType().discCount() - 1) + particleRange;
            // reachEnd is the last disc's offset plus the particle range; with an offset of 1 and
            // a range of 8 it is 9.
            final double pushReach = SizeMath.pushReach(radius, reachEnd, PUSH_MARGIN);
            // On the client, pushing depends on the viewer's distance; the server below always
            // pushes.
            if (viewerDistanceSq <= pushReach * pushReach) prop.pushEntities();

            // Particles are skipped when the viewer is too far away to see them.
            final double particleReach = radius + HIT_PARTICLE_REACH * particleRange + PARTICLE_CULL_DISTANCE;
            if (viewerDistanceSq > particleReach * particleReach) return;
            if (isSubmerged()) spawnBubbles();
            else prop.spawnParticles();
            return;
        }

        prop.pushEntities();
    }

    /**
     * Spawns bubbles spread uniformly over the disc, moving along the thrust
     * direction; tilted with the disc on steerable forms.
     */
    protected void spawnBubbles() {
        if (level == null || !level.isClientSide()) return;
        final RandomSource random = level.getRandom();
        final float scale = particleScale();
        final int maxCount = Math.round(MAX_BUBBLES_PER_TICK * scale);
        // Adding a random float before truncating dithers the fraction. At rotationSpeed 64 and
        // scale 1 the raw value is 3.2, so 4 bubbles spawn 20% of the time and 3 otherwise, capped
        // at 6 times the scale.
        final int count = Math.min(maxCount, (int) (Math.abs(rotationSpeed) * 0.05F * scale + random.nextFloat()));
        if (count <= 0) return;

        final Direction facing = getBlockDirection();
        final Direction.Axis uAxis = PlaneAxes.u(facing.getAxis());
        final Direction.Axis vAxis = PlaneAxes.v(facing.getAxis());
        final boolean tilted = getPropellerType().steering().steerable();
        if (tilted) TiltMath.tiltRotation(tiltScratch, facing, thrustDirection);

        // The sign is kept, so reversed airflow sends bubbles backwards. The magnitude is capped
        // at 0.6 per tick.
        final double flow = Mth.clamp(getAirflow() / 20, -0.6, 0.6);

        final double radius = getRadius();
        final double offset = getOffset();
        // The disc centre's offset from the block centre.
        final double baseX = facing.getStepX() * offset;
        final double baseY = facing.getStepY() * offset;
        final double baseZ = facing.getStepZ() * offset;
        final double centreX = worldPosition.getX() + 0.5;
        final double centreY = worldPosition.getY() + 0.5;
        final double centreZ = worldPosition.getZ() + 0.5;

        for (int i = 0; i < count; i++) {
            // The square root makes the points uniform in area over the disc.
            final double r = radius * Math.sqrt(random.nextFloat());
            final double angle = 2 * Math.PI * random.nextFloat();
            final double u = Math.cos(angle) * r;
            final double v = Math.sin(angle) * r;
            scratchPos.set(
                    baseX + uAxis.choose(u, 0, 0) + vAxis.choose(v, 0, 0),
                    baseY + uAxis.choose(0, u, 0) + vAxis.choose(0, v, 0),
                    baseZ + uAxis.choose(0, 0, u) + vAxis.choose(0, 0, v));
            // The tilt rotates about the origin, so it is applied to the disc-relative point
            // before moving it to the block centre.
            if (tilted) tiltScratch.transform(scratchPos);
            scratchPos.add(centreX, centreY, centreZ);
            // The point ahead is one flow step along the thrust; its offset from the start becomes
            // the particle velocity.
            scratchAhead.set(scratchPos.x + thrustDirection.x * flow, scratchPos.y + thrustDirection.y * flow, scratchPos.z + thrustDirection.z * flow);
            // Project both the start and the point ahead, so the velocity is their
            // difference in world space.
            Sable.HELPER.projectOutOfSubLevel(level, scratchPos, scratchPos);
            Sable.HELPER.projectOutOfSubLevel(level, scratchAhead, scratchAhead);
            level.addParticle(ParticleTypes.BUBBLE, scratchPos.x, scratchPos.y, scratchPos.z,
                    scratchAhead.x - scratchPos.x, scratchAhead.y - scratchPos.y, scratchAhead.z - scratchPos.z);
        }
    }

    /** @return squared distance from the viewer, or {@link Double#MAX_VALUE} if not yet set */
    public double getViewerDistanceSq() {
        return viewerDistanceSq;
    }

    @Nullable
    public Object getClientSound() {
        return clientSound;
    }

    public void setClientSound(@Nullable Object sound) {
        clientSound = sound;
    }

    /**
     * @param partialTicks the frame fraction
     * @return the interpolated blade angle
     */
    public float getSpinAngle(float partialTicks) {
        return Mth.lerp(partialTicks, getPreviousAngle(), getAngle());
    }

    /**
     * The interpolated visual tilt, computed the same way as the thrust direction.
     *
     * @param partialTicks the frame fraction
     * @param dest         the quaternion receiving the tilt
     * @return whether there is a tilt; {@code false} leaves {@code dest} untouched
     */
    public boolean computeVisualTilt(float partialTicks, Quaternionf dest) {
        final SteeringMode mode = getPropellerType().steering();
        if (!mode.steerable()) return false;
        final float u = steering.u(partialTicks);
        final float v = steering.v(partialTicks);
        // An exact zero means no tilt, and dest is left as it was.
        if (u == 0 && v == 0) return false;
        refreshConfig();
        final Direction facing = getBlockDirection();
        // Writes into visualDirection, not thrustDirection, so rendering at a partial tick never
        // disturbs the vector that prop uses for forces.
        TiltMath.thrustDirection(facing, u, v, configSteeringAngle, sideSign, visualDirection);
        TiltMath.tiltRotation(dest, facing, visualDirection);
        return true;
    }

    public float getVisualTiltU(float partialTicks) {
        return steering.u(partialTicks);
    }

    public float getVisualTiltV(float partialTicks) {
        return steering.v(partialTicks);
    }

    /**
     * @return this propeller's side sign
     */
    public double getSideSign() {
        return sideSign;
    }

    /**
     * @param partialTicks the frame fraction
     * @return blade pitch in degrees, negated when reversed
     */
    public float getVisualBladePitch(float partialTicks) {
        final float pitch = getPropellerType().bladePitchDegrees();
        return isReversed() ? -pitch : pitch;
    }

    public boolean isReversed() {
        final BlockState state = getBlockState();
        // The property check lets blocks without REVERSED count as not reversed.
        return state.hasProperty(BasePropellerBlock.REVERSED) && state.getValue(BasePropellerBlock.REVERSED);
    }

    /**
     * Sized to cover the radius and the last disc, so large and multi-disc forms are
     * not culled too early.
     */
    protected AABB createRenderBoundingBox() {
        final PropellerType type = getPropellerType();
        // For example, radius 1.5 and a last disc offset of 0.75 give max(1.5, 1.75) = 1.75,
        // rounded up to 2, so the box spans 5 blocks per side.
        final double reach = Math.ceil(Math.max(
                type.radius(),
                type.discOffset(type.discCount() - 1) + 1.0F));
        return new AABB(worldPosition).inflate(reach);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // A false result means the base added no header; this method always returns true so the
        // medium lines show.
        if (!super.addToGoggleTooltip(tooltip, isPlayerSneaking)) {
            // Without a header from the base, add the block's name.
            CPLang.builder().add(getBlockState().getBlock().getName()).text(":").forGoggles(tooltip);
        }
        addMediumTooltip(tooltip);
        addSteeringTooltip(tooltip);
        return true;
    }

    /** Only drawn for forms that can steer. */
    protected void addSteeringTooltip(List<Component> tooltip) {
        final SteeringMode mode = getPropellerType().steering();
        if (!mode.steerable()) return;
        // Locale.ROOT keeps the decimal point a dot in every client locale.
        final String angle = String.format(Locale.ROOT, "%.1f\u00B0", getTiltAngleDegrees());
        CPLang.translate("goggles.steering", CPLang.builder().text(angle).style(ChatFormatting.AQUA).component())
                .style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
    }

    protected void addMediumTooltip(List<Component> tooltip) {
        final boolean submerged = isSubmerged();
        final double efficiency = getCurrentMediumEfficiency();
        CPLang.translate("goggles.medium", CPLang.translateDirect(submerged ? "medium.water" : "medium.air"))
                .style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
        CPLang.translate("goggles.efficiency", CPLang.percent(efficiency).style(efficiency > 0 ? ChatFormatting.AQUA : ChatFormatting.RED).component())
                .style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
        if (efficiency <= 0) {
            CPLang.translate(submerged ? "goggles.needs_air" : "goggles.needs_water").style(ChatFormatting.RED).forGoggles(tooltip, 1);
        }
        // Reads the synced field rather than probing again.
        if (obstructed) {
            CPLang.translate("goggles.obstructed").style(ChatFormatting.RED).forGoggles(tooltip, 1);
            // The radius is rounded down to whole blocks for the hint.
            CPLang.translate("goggles.obstructed_hint", (int) Math.floor(getRadius())).style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
        }
    }
}
