// Stand-in for Create's AllBlocks (small working replacement of the library).
package com.simibubi.create;

import com.simibubi.create.content.kinetics.motor.CreativeMotorBlock;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;

/** The Create blocks the mod uses (recipe ingredients and the creative motor). */
public final class AllBlocks {
    public static final BlockEntry<Block> SHAFT = simple("shaft");
    public static final BlockEntry<Block> INDUSTRIAL_IRON_BLOCK = simple("industrial_iron_block");
    public static final BlockEntry<Block> ANDESITE_CASING = simple("andesite_casing");

    public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR = Create.REGISTRATE
            .block("creative_motor", CreativeMotorBlock::new)
            .item().build()
            .register();

    /** The creative motor's block entity type (Create's AllBlockEntityTypes.MOTOR). */
    public static final BlockEntityEntry<CreativeMotorBlockEntity> MOTOR = Create.REGISTRATE
            .blockEntity("motor", CreativeMotorBlockEntity::new)
            .validBlocks(CREATIVE_MOTOR)
            .register();

    private AllBlocks() {
    }

    private static BlockEntry<Block> simple(String name) {
        return Create.REGISTRATE.block(name, Block::new).item().build().register();
    }

    static void init() {
    }
}
