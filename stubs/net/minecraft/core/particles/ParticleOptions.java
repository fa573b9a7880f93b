// Stand-in for Minecraft's ParticleOptions (plain stand-in of the host game).
package net.minecraft.core.particles;

/** What kind of particle to spawn. */
public interface ParticleOptions {
}
