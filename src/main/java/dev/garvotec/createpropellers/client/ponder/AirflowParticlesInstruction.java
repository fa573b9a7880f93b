package dev.garvotec.createpropellers.client.ponder;

import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.content.SizeMath;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.TickingInstruction;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/// Spawns flow particles across a propeller disc of the given `radius`, following the carrier
/// section's animated offset if there is one.
public final class AirflowParticlesInstruction extends TickingInstruction {
    /// Long enough to outlast a scene; the flow normally ends through [#stop].
    private static final int ENDLESS_TICKS = 12000;

    /// Expected particles per tick at full strength, before [#particleScale].
    private static final float PARTICLES_PER_TICK_AT_FULL_STRENGTH = 0.75F;

    @Nullable
    private final ElementLink<WorldSectionElement> carrier;
    private final Vec3 discCenter;
    private final float radius;
    /// [SizeMath#particleScale] for this radius, applied to the spawn rate.
    private final float particleScale;
    private final Airflow initial;
    private Airflow current;
    private boolean stopped;

    public AirflowParticlesInstruction(@Nullable ElementLink<WorldSectionElement> carrier, Vec3 discCenter, float radius, Airflow initial) {
        // 12000 ticks is only an upper bound; stop() or reset decides the real length.
        super(false, ENDLESS_TICKS);
        this.carrier = carrier;
        this.discCenter = discCenter;
        this.radius = radius;
        // Read once from the config, so a later change to the particle cap does not affect this
        // instruction.
        this.particleScale = SizeMath.particleScale(radius, CPConfigs.client().airflowParticleCap());
        this.initial = initial;
        this.current = initial;
    }

    public void set(Airflow airflow) {
        current = airflow;
    }

    /// Ends the flow; [#reset] restores the initial flow and clears this.
    public void stop() {
        stopped = true;
    }

    @Override
    public void reset(PonderScene scene) {
        super.reset(scene);
        current = initial;
        // Undoes any set() and stop() so a replayed scene starts from the initial flow.
        stopped = false;
    }

    @Override
    public boolean isComplete() {
        // Once stopped, the instruction ends at once rather than waiting out ENDLESS_TICKS.
        return stopped || super.isComplete();
    }

    @Override
    public void tick(PonderScene scene) {
        // The base tick runs even while still or stopped, so the remaining-tick count keeps
        // advancing.
        super.tick(scene);
        if (stopped || current.isStill()) {
            return;
        }

        PonderLevel level = scene.getWorld();
        // Re-resolved every tick so particles follow a moving carrier section.
        Vec3 center = discCenter.add(carrierOffset(scene));
        Vec3[] axes = discAxes(current.direction());
        // A water flow at strength 1 moves at 0.4 blocks per tick along the flow direction.
        Vec3 velocity = Vec3.atLowerCornerOf(current.direction().getNormal()).scale(current.particleSpeed());

        RandomSource random = level.random;
        // The fractional part of the expected count becomes one extra particle with that
        // probability, so low flows still spawn occasionally.
        float expected = current.strength() * PARTICLES_PER_TICK_AT_FULL_STRENGTH * particleScale;
        // An expected count of 2.3 gives 2 particles, plus a third with 30% chance, for an average
        // of 2.3.
        int count = (int) expected + (random.nextFloat() < expected - (int) expected ? 1 : 0);
        for (int particle = 0; particle < count; particle++) {
            // Uniform over the disc's area: sqrt the radial sample, or the centre reads denser
            // than the rim.
            double distance = radius * Math.sqrt(random.nextFloat());
            double angle = 2 * Math.PI * random.nextFloat();
            Vec3 position = center
                .add(axes[0].scale(distance * Math.cos(angle)))
                .add(axes[1].scale(distance * Math.sin(angle)));

            level.addParticle(current.particle(), position.x, position.y, position.z, velocity.x, velocity.y, velocity.z);
        }
    }

    private Vec3 carrierOffset(PonderScene scene) {
        if (carrier == null) {
            return Vec3.ZERO;
        }

        WorldSectionElement section = scene.resolve(carrier);
        // A link that no longer resolves falls back to no offset instead of failing.
        return section == null ? Vec3.ZERO : section.getAnimatedOffset();
    }

    /// Two unit vectors spanning the disc whose normal is the flow's axis.
    private static Vec3[] discAxes(Direction flow) {
        // The axes depend only on the flow's axis, so opposite directions share one disc.
        return switch (flow.getAxis()) {
            case X -> new Vec3[]{ new Vec3(0, 1, 0), new Vec3(0, 0, 1) };
            case Y -> new Vec3[]{ new Vec3(1, 0, 0), new Vec3(0, 0, 1) };
            case Z -> new Vec3[]{ new Vec3(1, 0, 0), new Vec3(0, 1, 0) };
        };
    }
}
