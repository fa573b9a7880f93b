/*
 * Declares client-side settings for propeller sound and airflow particle scaling, each through the
 * base class helpers with a default, a range, a key and a comment. Each getter reads its value and
 * returns the matching DEFAULT_ constant if the read throws IllegalStateException, as happens
 * before the client config has loaded, so callers can read it at any time.
 */
package dev.garvotec.createpropellers.config;

import net.createmod.catnip.config.ConfigBase;

/**
 * Client-only preferences: audio and a performance cap on the airflow visuals.
 */
public class CPClient extends ConfigBase {

    /**
     * Each default is used twice, in the value's declaration and in its getter's fallback, so
     * changing it here keeps both in step.
     */
    private static final boolean DEFAULT_SOUNDS = true;
    private static final float DEFAULT_VOLUME = 1.0f;
    private static final float DEFAULT_SOUND_RANGE = 48.0f;
    private static final int DEFAULT_MAX_SOUNDS = 12;
    private static final float DEFAULT_PARTICLE_CAP = 4.0f;

    public final ConfigBool propellerSounds =
        b(DEFAULT_SOUNDS, "propellerSounds", "Play a looping engine sound for spinning propellers");

    public final ConfigFloat propellerVolume = f(DEFAULT_VOLUME, 0.0f, 2.0f, "propellerVolume",
        "Volume multiplier for propeller sounds");

    public final ConfigFloat propellerSoundRange = f(DEFAULT_SOUND_RANGE, 8.0f, 128.0f, "propellerSoundRange",
        "Propellers further away than this many blocks (measured in the world, also for "
            + "propellers on ships) stay silent. Sounds stop 8 blocks beyond it so they do "
            + "not flicker on and off");

    /**
     * The range 1 to 64 rules out a limit of zero sounds.
     */
    public final ConfigInt maxPropellerSounds = i(DEFAULT_MAX_SOUNDS, 1, 64, "maxPropellerSounds",
        "At most this many propeller sounds play at once, the nearest propellers win. "
            + "Every sound takes one of the sound engine's limited channels");

    /**
     * A value of 1 is the range floor and means no extra particles for wide propellers; 8 is the
     * largest allowed multiplier.
     */
    public final ConfigFloat airflowParticleCap = f(DEFAULT_PARTICLE_CAP, 1.0f, 8.0f, "airflowParticleCap",
        "Wide propellers spawn proportionally more airflow particles so their discs do not "
            + "look empty. This is the largest multiplier compared to a small propeller "
            + "(1 = never spawn more). Applies to propellers placed after the setting changed");

    public boolean soundsEnabled() {
        try {
            return propellerSounds.get();
        } catch (IllegalStateException e) {
            return DEFAULT_SOUNDS;
        }
    }

    public float volume() {
        try {
            // get yields a boxed number, so floatValue narrows it to the float that callers
            // expect.
            return propellerVolume.get().floatValue();
        } catch (IllegalStateException e) {
            return DEFAULT_VOLUME;
        }
    }

    public float soundRange() {
        try {
            return propellerSoundRange.get().floatValue();
        } catch (IllegalStateException e) {
            return DEFAULT_SOUND_RANGE;
        }
    }

    public int maxSounds() {
        try {
            return maxPropellerSounds.get();
        } catch (IllegalStateException e) {
            return DEFAULT_MAX_SOUNDS;
        }
    }

    public float airflowParticleCap() {
        try {
            return airflowParticleCap.get().floatValue();
        } catch (IllegalStateException e) {
            return DEFAULT_PARTICLE_CAP;
        }
    }

    @Override
    public String getName() {
        return "client";
    }
}
