// Stand-in for Create's WrenchItem (small working replacement of the library).
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/** Create's wrench: used on an IWrenchable block it calls the block's onWrenched. */
public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        return state.getBlock() instanceof IWrenchable wrenchable
                ? wrenchable.onWrenched(state, context)
                : InteractionResult.PASS;
    }
}
