// Stand-in for Create's IWrenchable (small working replacement of the library).
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/** A block that reacts to Create's wrench. */
public interface IWrenchable {

    /** Called when a wrench is used on the block; nothing happens unless the block says so. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }
}
