// Stand-in for Minecraft's BlockEntityRendererProvider (plain stand-in of the host game's renderer).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer of a block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What renderers are made with; the stand-in carries nothing. */
    final class Context {
    }
}
