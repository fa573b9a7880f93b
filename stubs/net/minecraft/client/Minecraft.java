// Stand-in for Minecraft's client (plain stand-in of the host game).
package net.minecraft.client;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;

/** The one client: its camera and sound manager. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
