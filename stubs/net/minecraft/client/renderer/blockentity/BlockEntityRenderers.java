// Stand-in for Minecraft's BlockEntityRenderers and render dispatch (plain stand-in of the host game's renderer).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Binds each block entity type to its renderer and dispatches a block entity's draw to it. */
public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The renderer bound to the type, made once on first use. */
    @Nullable
    private static BlockEntityRenderer<?> get(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) return null;
        return RENDERERS.computeIfAbsent(type, t -> provider.create(new BlockEntityRendererProvider.Context()));
    }

    /**
     * Stand-in dispatch: draws the block entity in its block's frame with the bound renderer, unless it
     * is beyond the renderer's view distance from the camera; false when nothing was drawn.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean render(BlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer) {
        BlockEntityRenderer renderer = get(be.getType());
        if (renderer == null) return false;
        Vec3 eye = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 centre = Vec3.atCenterOf(be.getBlockPos());
        double dx = centre.x - eye.x, dy = centre.y - eye.y, dz = centre.z - eye.z;
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > renderer.getViewDistance()) return false;
        ms.pushPose();
        ms.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
        renderer.render(be, partialTicks, ms, buffer, 0xF000F0, 0);
        ms.popPose();
        return true;
    }
}
