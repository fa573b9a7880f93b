// Stand-in for Minecraft's ParticleTypes (plain stand-in of the host game).
package net.minecraft.core.particles;

/** The particle kinds the mod spawns. */
public final class ParticleTypes {
    public static final ParticleOptions BUBBLE = named("bubble");
    public static final ParticleOptions CLOUD = named("cloud");

    private ParticleTypes() {}

    private static ParticleOptions named(String name) {
        return new ParticleOptions() {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        };
    }
}
