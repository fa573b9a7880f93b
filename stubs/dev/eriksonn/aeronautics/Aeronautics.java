// Stand-in for Aeronautics' registrations the mod uses (plain stand-in of the Aeronautics mod).
package dev.eriksonn.aeronautics;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Registers, when first loaded, the wooden propeller with its item and the propeller loop sounds. */
public final class Aeronautics {
    public static final String MOD_ID = "aeronautics";

    public static final BasePropellerBlock WOODEN_PROPELLER = Registry.register(BuiltInRegistries.BLOCK,
            id("wooden_propeller"), new BasePropellerBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    public static final Item WOODEN_PROPELLER_ITEM = Registry.register(BuiltInRegistries.ITEM, id("wooden_propeller"),
            new BlockItem(WOODEN_PROPELLER, new Item.Properties()));
    public static final SoundEvent SMALL_LOOP = sound("block.propeller_bearing.small_loop");
    public static final SoundEvent LARGE_LOOP = sound("block.propeller_bearing.large_loop");

    private Aeronautics() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static SoundEvent sound(String path) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id(path), SoundEvent.createVariableRangeEvent(id(path)));
    }
}
