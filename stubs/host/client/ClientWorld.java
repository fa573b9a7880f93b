// Part of the stand-in host's client run: a server level and its client mirror (the stand-in host's own machinery).
package host.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import host.Loader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * A server level with the client level that mirrors it, as the game's packets keep them: every block
 * update the server sends copies the block and its block entity's update tag to the client. Ticks
 * both, ticks the sound manager, and draws frames through the bound renderers or visuals.
 */
public final class ClientWorld {
    /** The frame's view: everything within 512 blocks of the origin. */
    private static final FrustumIntersection VIEW = new FrustumIntersection(new Matrix4f().ortho(-512, 512, -512, 512, -512, 512));
    private static boolean bound;

    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();

    /** Loads the mod as a client (once per JVM) and binds each block entity type's renderer and visual, as client setup does. */
    public static synchronized void start() {
        Loader.load(true, true);
        if (bound) return;
        bound = true;
        for (BlockEntityEntry<?> entry : BlockEntityEntry.all()) bind(entry);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void bind(BlockEntityEntry<T> entry) {
        if (entry.renderer() != null) {
            var factory = entry.renderer().get();
            BlockEntityRenderers.register(entry.get(), context -> (BlockEntityRenderer<T>) factory.apply(context));
        }
        if (entry.visual() != null) SimpleBlockEntityVisualizer.register(entry.get(), entry.visual().get());
    }

    public ClientWorld() {
        start();
        Minecraft.getInstance().getSoundManager().stop();
        server.addUpdateListener((level, pos) -> sync(pos));
    }

    /** Places the viewer's eye. */
    public ClientWorld camera(double x, double y, double z) {
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(x, y, z));
        return this;
    }

    /** Sets a block on the server; the update it sends reaches the client. */
    public void place(BlockPos pos, BlockState state) {
        server.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** What an update packet does: the client takes the server's block and its block entity's update tag. */
    public void sync(BlockPos pos) {
        BlockEntity before = client.getBlockEntity(pos);
        // No neighbour updates and no packets back: the client only copies.
        client.setBlock(pos, server.getBlockState(pos), 0);
        BlockEntity source = server.getBlockEntity(pos);
        BlockEntity mirror = client.getBlockEntity(pos);
        if (source != null && mirror != null) mirror.handleUpdateTag(source.getUpdateTag(server.registryAccess()), client.registryAccess());
        VisualizationManager visuals = VisualizationManager.get(client);
        if (visuals != null && before != mirror) {
            if (before != null) visuals.remove(before);
            if (mirror != null) visuals.add(mirror, 0);
        }
    }

    /** One game tick: the server, then the client, then the sound engine. */
    public void tick() {
        server.tick();
        client.tick();
        Minecraft.getInstance().getSoundManager().tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Turns Flywheel's visualization on or off for the client level; on, renderers leave the drawing to visuals. */
    public void visualization(boolean on) {
        if (!on) {
            VisualizationManager.disable(client);
            return;
        }
        VisualizationManager visuals = VisualizationManager.enable(client);
        for (BlockEntity be : client.blockEntities()) visuals.add(be, 0);
    }

    /** Draws one block entity through its bound renderer. */
    public DrawRecorder render(BlockEntity be, float partialTick) {
        DrawRecorder recorder = new DrawRecorder();
        BlockEntityRenderers.render(be, partialTick, new PoseStack(), recorder);
        return recorder;
    }

    /** Draws one frame: each block entity through its bound renderer, then the visuals' frame. */
    public DrawRecorder frame(float partialTick) {
        DrawRecorder recorder = new DrawRecorder();
        for (BlockEntity be : client.blockEntities()) BlockEntityRenderers.render(be, partialTick, new PoseStack(), recorder);
        VisualizationManager visuals = VisualizationManager.get(client);
        if (visuals != null) visuals.beginFrame(new DynamicVisual.Context(partialTick, VIEW, distanceSq -> true));
        return recorder;
    }
}
