package dev.garvotec.createpropellers.client.sound;

import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.Vec3i;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/// The looping sound of one propeller, placed at the propeller disc in front of its block.
///
/// Volume follows the shaft speed and the size of the propeller; larger propellers sound lower, and a submerged
/// propeller is quieter and lower.
public class PropellerSoundInstance extends AbstractTickableSoundInstance {
    /// Shaft speed at which the loop reaches full volume.
    private static final float FULL_RPM = 64F;
    /// Volume at full speed, before the size and config factors.
    private static final float BASE_VOLUME = 0.45F;
    /// Pitch floor and ceiling.
    private static final float MIN_PITCH = 0.5F, MAX_PITCH = 2F;
    /// Volume factor for a submerged propeller.
    private static final float UNDERWATER_VOLUME = 0.5F;
    /// Pitch factor for a submerged propeller, applied on top of the size term.
    private static final float UNDERWATER_PITCH = 0.7F;

    /**
     * Held strongly, so the block entity stays reachable for as long as this sound is.
     */
    private final CPPropellerBlockEntity blockEntity;
    /**
     * Game time at creation; PropellerSounds compares it against RETRY_TICKS to replace a sound
     * that never ticked.
     */
    private final long startedAt;
    /**
     * Stays false until the sound manager first calls tick().
     */
    private boolean ticked;

    public PropellerSoundInstance(CPPropellerBlockEntity blockEntity, SoundEvent event, long now) {
        super(event, SoundSource.BLOCKS, RandomSource.create());
        this.blockEntity = blockEntity;
        this.startedAt = now;

        this.looping = true;
        this.delay = 0;
        this.volume = 0.01F; // starts nearly silent; tick() sets the real volume
        this.attenuation = SoundInstance.Attenuation.LINEAR;

        // The disc sits getOffset() blocks from the block centre along its facing. For example,
        // facing north (normal 0,0,-1) with offset 1.5 from centre z 0.5 gives z -1.0.
        Vec3 center = Vec3.atCenterOf(blockEntity.getBlockPos());
        Vec3i normal = blockEntity.getBlockDirection().getNormal();
        Vec3 soundPos = center.add(Vec3.atLowerCornerOf(normal).scale(blockEntity.getOffset()));

        this.x = soundPos.x;
        this.y = soundPos.y;
        this.z = soundPos.z;
    }

    @Override
    public void tick() {
        ticked = true;

        var cfg = CPConfigs.client();
        // Uses the stop range (range plus STOP_MARGIN), so a sound started at the edge of the
        // start range keeps playing.
        if (blockEntity.isRemoved() || !blockEntity.isActive() || !cfg.soundsEnabled()
                || SoundMath.beyondStopRange(blockEntity.getViewerDistanceSq(), cfg.soundRange())) {
            stop();
            return;
        }

        PropellerType type = blockEntity.getPropellerType();
        // The sign of the speed is ignored. Speed 32 gives 0.5, so volume is 0.45 × 0.25 ≈ 0.11
        // before the size, config and water factors. Speeds of 64 and above give 1.
        float density = Mth.clamp(Math.abs(blockEntity.getSpeed()) / FULL_RPM, 0F, 1F);
        // The water pitch factor comes after the clamp, so a submerged pitch can fall below
        // MIN_PITCH. For example, 0.6 × 0.7 = 0.42.
        boolean submerged = blockEntity.isSubmerged();

        // Volume grows with the square of the speed factor and with the size of the propeller.
        volume = BASE_VOLUME * density * density
                * SoundMath.sizeFactor(type.radius(), type.discCount())
                * cfg.volume()
                * (submerged ? UNDERWATER_VOLUME : 1F);
        // A larger radius divides the speed term, so larger propellers sound lower.
        pitch = Mth.clamp(0.6F + density / Mth.clamp(type.radius() / 2F, 1F, 3F), MIN_PITCH, MAX_PITCH)
                * (submerged ? UNDERWATER_PITCH : 1F);
    }

    public boolean hasTicked() { return ticked; }

    public long startedAt() { return startedAt; }

    public CPPropellerBlockEntity blockEntity() { return blockEntity; }

    /// Stops this sound from outside the instance.
    public void halt() { stop(); }

    /// Starts even at zero volume, since the volume is only set on the first tick.
    @Override
    public boolean canStartSilent() { return true; }

    /**
     * Always true; stopping is left to tick().
     */
    @Override
    public boolean canPlaySound() { return true; }
}
