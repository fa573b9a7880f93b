// Stand-in for Minecraft's ClientLevel (plain stand-in of the host game's client).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The level the client shows: client side, and it records the particles spawned in it. */
public class ClientLevel extends Level {
    /** One spawned particle: its kind, position and velocity (blocks per tick). */
    public record Particle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
    }

    public final List<Particle> particles = new ArrayList<>();
    private final Map<BlockPos, BlockEntity> shown = new LinkedHashMap<>();

    public ClientLevel() {
        super(true);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, dx, dy, dz));
    }

    @Override
    public void setBlockEntity(BlockEntity be) {
        super.setBlockEntity(be);
        shown.put(be.getBlockPos(), be);
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        super.removeBlockEntity(pos);
        shown.remove(pos);
    }

    /** Stand-in: the block entities the client shows, in the order they appeared. */
    public Collection<BlockEntity> blockEntities() {
        return shown.values();
    }
}
