// Stand-in for Minecraft's SoundManager (plain stand-in of the host game's sound engine: nothing is heard).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Keeps the playing sounds; ticks the tickable ones and drops those that stopped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound() || playing.contains(sound)) return;
        // A silent sound only starts when it says it may.
        if (sound.getVolume() <= 0 && !sound.canStartSilent()) return;
        playing.add(sound);
    }

    /** Stops every sound, as leaving a level does. */
    public void stop() {
        playing.clear();
    }

    /** One client tick of the sound engine. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                if (!tickable.isStopped()) tickable.tick();
                if (tickable.isStopped()) playing.remove(sound);
            } else if (!sound.isLooping()) {
                playing.remove(sound); // a one-shot sound is over after its tick
            }
        }
    }

    /** Stand-in: the sounds playing now, in start order. */
    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }
}
