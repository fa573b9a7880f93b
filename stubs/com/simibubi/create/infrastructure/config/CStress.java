// Stand-in for Create's CStress (small working replacement of the library).
package com.simibubi.create.infrastructure.config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

import net.createmod.catnip.config.ConfigBase;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.jetbrains.annotations.Nullable;

/** Stress impacts by block id, as config values that subclasses define. */
public class CStress extends ConfigBase {
    protected final Map<ResourceLocation, ModConfigSpec.ConfigValue<Double>> impacts = new HashMap<>();

    /** The configured impact of the block, read when asked; null for a block without one. */
    @Nullable
    public DoubleSupplier getImpact(Block block) {
        ModConfigSpec.ConfigValue<Double> value = impacts.get(BuiltInRegistries.BLOCK.getKey(block));
        return value == null ? null : value::get;
    }

    @Override
    public String getName() {
        return "stressValues";
    }
}
