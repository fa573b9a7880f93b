// Stand-in for Ponder's PonderLevel (small working replacement of the library).
package net.createmod.ponder.api.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The client-side world a ponder scene plays in. It starts empty (schematics are not loaded) and
 * records every particle spawned in it.
 */
public class PonderLevel extends Level {
    private final List<Particle> particles = new ArrayList<>();

    public PonderLevel() {
        super(true);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, new Vec3(x, y, z), new Vec3(dx, dy, dz)));
    }

    /** Every particle spawned so far, in order. */
    public List<Particle> getParticles() {
        return particles;
    }

    public record Particle(ParticleOptions type, Vec3 position, Vec3 velocity) {
    }
}
