package dev.garvotec.createpropellers.config;

import com.simibubi.create.infrastructure.config.CStress;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import dev.garvotec.createpropellers.CreatePropellers;

import it.unimi.dsi.fastutil.objects.Object2DoubleMap;
import it.unimi.dsi.fastutil.objects.Object2DoubleOpenHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stress impact of every propeller block. Values are in Stress Units and double with every
 * speed increase.
 */
public class CPStress extends CStress {

    private static final class Comments {
        static final String SU = "[in Stress Units]";
        static final String IMPACT = "Configure the individual stress impact of each propeller. "
            + "Note that this cost is doubled for every speed increase it receives.";
    }

    /** Default impacts registered through {@link #setImpact(double)} during block builds. */
    private static final Object2DoubleMap<ResourceLocation> DEFAULT_IMPACTS = new Object2DoubleOpenHashMap<>();

    @Override
    public void registerAll(ModConfigSpec.Builder builder) {
        builder.comment(".", Comments.SU, Comments.IMPACT)
            .push("impact");
        // The key is only the id's path, while impacts is keyed by the full id. Entries follow
        // hash-map order, not registration order.
        DEFAULT_IMPACTS.forEach((id, value) -> impacts.put(id, builder.define(id.getPath(), value)));
        builder.pop();
    }

    /**
     * Lets block registration assign each propeller its default impact in a single builder
     * expression.
     */
    public static <B extends Block, P> NonNullUnaryOperator<BlockBuilder<B, P>> setImpact(double value) {
        return (input) -> {
            // Ids are always created in this mod's namespace through asResource, so builders owned
            // by any other mod are refused.
            if (!CreatePropellers.MOD_ID.equals(input.getOwner().getModid())) {
                throw new IllegalStateException("Only Create: Propellers blocks can be added to its stress config");
            }

            // Calling this again for the same block name replaces the earlier default.
            DEFAULT_IMPACTS.put(CreatePropellers.asResource(input.getName()), value);
            return input;
        };
    }
}
