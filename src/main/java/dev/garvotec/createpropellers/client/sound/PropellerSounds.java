package dev.garvotec.createpropellers.client.sound;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.config.CPClient;
import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/// Owns the looping sound of every propeller on the client, and the cap on how many can play at once.
///
/// Each propeller keeps its own loop; the number playing is capped by `maxSounds`, nearer propellers
/// taking the place of farther ones.
public final class PropellerSounds {
    private PropellerSounds() {}

    /// Propellers of at least this radius use the large loop.
    private static final float LARGE_RADIUS = 2.5F;

    /// How long a new sound gets to start ticking before it is dropped and started again.
    private static final int RETRY_TICKS = 20;

    /**
     * If this id is not registered, eventFor returns null and the propeller stays silent.
     */
    private static final ResourceLocation SMALL_LOOP = ResourceLocation.fromNamespaceAndPath(
            "aeronautics", "block.propeller_bearing.small_loop");
    private static final ResourceLocation LARGE_LOOP = ResourceLocation.fromNamespaceAndPath(
            "aeronautics", "block.propeller_bearing.large_loop");

    /// The sounds started by [#start(CPPropellerBlockEntity, long)], held weakly so that a dropped sound or
    /// block entity is not kept alive by this list.
    private static final List<WeakReference<PropellerSoundInstance>> PLAYING = new ArrayList<>();

    /// Game time of the last purge, see [#purge(Level, long)].
    private static long lastPurgeTime = Long.MIN_VALUE;
    /// Level of the last purge; a different level may have the same game time, see [#purge(Level, long)].
    @Nullable private static WeakReference<Level> lastPurgeLevel;

    /**
     * Makes the missing-event warning print once per run instead of on every tick.
     */
    private static boolean warnedMissing;

    // Client Tick

    /// Starts, keeps or replaces the sound of one propeller; called from the block entity's client tick.
    public static void tick(CPPropellerBlockEntity blockEntity) {
        Level level = blockEntity.getLevel();
        CPClient cfg = CPConfigs.client();
        // Starts nothing while inactive; a running instance stops itself in its own tick.
        if (level == null || !blockEntity.isActive() || !cfg.soundsEnabled()) return;

        long now = level.getGameTime();
        // Runs before the cap check so cleared, stopped and orphaned entries do not take slots.
        purge(level, now);

        if (blockEntity.getClientSound() instanceof PropellerSoundInstance playing) {
            if (playing.isStopped()) {
                // Stopped; a new one may be started below
            } else if (playing.hasTicked() || now - playing.startedAt() < RETRY_TICKS) {
                return; // Playing, or still waiting for its first tick
            } else { // Never ticked within RETRY_TICKS: drop it and start a new one below
                // Halted before being forgotten, so a dropped sound cannot keep playing outside
                // the list.
                playing.halt();
                forget(playing);
            }
        }

        double dist = blockEntity.getViewerDistanceSq();
        // Starts only within the plain range; stopping waits for range plus STOP_MARGIN.
        if (!SoundMath.withinStartRange(dist, cfg.soundRange())) return;
        // May stop a farther sound to make room; returns false when this one is not near enough.
        if (!makeRoom(dist, cfg.maxSounds())) return;
        start(blockEntity, now);
    }

    // Internals

    private static void start(CPPropellerBlockEntity blockEntity, long now) {
        SoundEvent event = eventFor(blockEntity.getPropellerType().radius());
        if (event == null) return;

        var sound = new PropellerSoundInstance(blockEntity, event, now);
        // Registered on the block entity and in the list before play(), so it counts against the
        // cap while waiting for its first tick.
        blockEntity.setClientSound(sound);
        PLAYING.add(new WeakReference<>(sound));
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    /// Whether one more sound may start at `distanceSq`, stopping the farthest playing sound while the cap is
    /// reached and the new one is near enough to replace it.
    private static boolean makeRoom(double distanceSq, int max) {
        while (PLAYING.size() >= max) {
            PropellerSoundInstance farthest = null;
            // Below any real squared distance, so the first live entry always becomes the
            // farthest.
            double farthestSq = -1;
            for (var ref : PLAYING) {
                PropellerSoundInstance playing = ref.get();
                if (playing == null) continue;
                // Distances are read now, so a moving viewer changes which sound is farthest.
                double playingSq = playing.blockEntity().getViewerDistanceSq();
                if (playingSq > farthestSq) {
                    farthest = playing;
                    farthestSq = playingSq;
                }
            }
            if (farthest == null) { // Only cleared references are left
                PLAYING.clear();
                return true;
            }
            // The new sound must be 1.25 times nearer than the farthest one; otherwise nothing is
            // stopped.
            if (!SoundMath.replaces(distanceSq, farthestSq)) return false;
            farthest.halt();
            forget(farthest);
        }
        return true;
    }

    private static void forget(PropellerSoundInstance sound) {
        // Also drops cleared references while scanning.
        PLAYING.removeIf(ref -> {
            PropellerSoundInstance playing = ref.get();
            return playing == null || playing == sound;
        });
    }

    /// Drops cleared, stopped and orphaned sounds, at most once per level and game time.
    private static void purge(Level level, long now) {
        // Many propellers tick in the same game tick; only the first of them scans the list.
        if (now == lastPurgeTime && lastPurgeLevel != null && lastPurgeLevel.get() == level) return;
        lastPurgeTime = now;
        // Held weakly so the level can be collected after the player leaves it.
        lastPurgeLevel = new WeakReference<>(level);

        PLAYING.removeIf(ref -> {
            PropellerSoundInstance playing = ref.get();
            // Entries from another level are dropped too, so a level change empties the list.
            return playing == null
                    || playing.isStopped()
                    || playing.blockEntity().isRemoved()
                    || playing.blockEntity().getLevel() != level;
        });
    }

    // Debugging

    /// The number of sounds that have ticked and are not stopped.
    public static int playingCount() {
        int n = 0;
        for (var ref : PLAYING) {
            PropellerSoundInstance playing = ref.get();
            // Sounds still waiting for their first tick are not counted, so this can be less than
            // the list size.
            if (playing != null && playing.hasTicked() && !playing.isStopped()) n++;
        }
        return n;
    }

    private static @Nullable SoundEvent eventFor(float radius) {
        ResourceLocation id = radius >= LARGE_RADIUS ? LARGE_LOOP : SMALL_LOOP;
        SoundEvent event = BuiltInRegistries.SOUND_EVENT.get(id);
        if (event == null && !warnedMissing) {
            warnedMissing = true;
            CreatePropellers.LOGGER.warn("Create Aeronautics sound event {} not found; propellers will be silent", id);
        }
        return event;
    }
}
