// Stand-in for Minecraft's Camera (plain stand-in of the host game).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public Vec3 getPosition() {
        return position;
    }

    /** Stand-in: places the camera (the viewer's eye). */
    public void setPosition(Vec3 position) {
        this.position = position;
        this.initialized = true;
    }
}
