// Stand-in for NeoForge's VariantBlockStateBuilder (small working replacement of the data generators).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A "variants" blockstate: one model list per combination of the properties not ignored. */
public class VariantBlockStateBuilder {
    private final Block block;
    private final Map<String, ConfiguredModel[]> variants = new TreeMap<>();

    public VariantBlockStateBuilder(Block block) {
        this.block = block;
    }

    /** Maps every state; states that differ only in {@code ignored} share one variant. */
    public VariantBlockStateBuilder forAllStatesExcept(Function<BlockState, ConfiguredModel[]> mapper, Property<?>... ignored) {
        List<Property<?>> keyed = block.getStateDefinition().getProperties().stream()
                .filter(p -> !Arrays.asList(ignored).contains(p))
                .sorted(Comparator.comparing(Property::getName))
                .toList();
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            String key = keyed.stream().map(p -> p.getName() + "=" + valueName(state, p)).collect(Collectors.joining(","));
            variants.computeIfAbsent(key, k -> mapper.apply(state));
        }
        return this;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    public JsonObject toJson() {
        JsonObject out = new JsonObject();
        // One model per variant: the builders here make no weighted lists.
        variants.forEach((key, models) -> out.add(key, models[0].toJson()));
        JsonObject json = new JsonObject();
        json.add("variants", out);
        return json;
    }
}
