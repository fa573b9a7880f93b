// Stand-in for Create's SharedProperties (small working replacement of the library).
package com.simibubi.create.foundation.data;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Template blocks whose properties Create's blocks start from. */
public final class SharedProperties {
    /**
     * Unregistered templates lacking requiresCorrectToolForDrops, unlike Create, which returns
     * vanilla's copper, netherite and gold blocks.
     */
    private static final Block COPPER = new Block(BlockBehaviour.Properties.of().strength(3f, 6f).sound(SoundType.COPPER));
    private static final Block NETHERITE = new Block(BlockBehaviour.Properties.of().strength(50f, 1200f).sound(SoundType.NETHERITE_BLOCK));
    private static final Block SOFT_METAL = new Block(BlockBehaviour.Properties.of().strength(3f, 6f).sound(SoundType.METAL));

    private SharedProperties() {
    }

    public static Block copperMetal() {
        return COPPER;
    }

    public static Block netheriteMetal() {
        return NETHERITE;
    }

    public static Block softMetal() {
        return SOFT_METAL;
    }
}
