package dev.garvotec.createpropellers.client.ponder;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

/// A flow shown in ponder scenes as particles streaming along a direction: clouds for air,
/// bubbles for water.
public record Airflow(ParticleOptions particle, Direction direction, float strength) {
    /**
     * Blocks per tick at strength 1.
     */
    private static final float AIR_SPEED = 0.15F;
    private static final float WATER_SPEED = 0.4F;

    /// No flow, and therefore no particles.
    public static final Airflow STILL = new Airflow(ParticleTypes.CLOUD, Direction.UP, 0.0F);

    /// An air flow, drawn with cloud particles.
    public static Airflow air(Direction direction, float strength) {
        return new Airflow(ParticleTypes.CLOUD, direction, strength);
    }

    /// A water flow, drawn with bubble particles.
    public static Airflow water(Direction direction, float strength) {
        return new Airflow(ParticleTypes.BUBBLE, direction, strength);
    }

    public boolean isStill() {
        // Zero or negative strength counts as still, and tick then spawns nothing.
        return strength <= 0;
    }

    /// Particle speed in blocks per tick, scaled by strength; bubbles move faster than clouds.
    public float particleSpeed() {
        // An air flow at strength 2 moves at 0.3 blocks per tick. Only the exact BUBBLE type gets
        // the water speed.
        return (particle == ParticleTypes.BUBBLE ? WATER_SPEED : AIR_SPEED) * strength;
    }
}
