// Stand-in for Catnip's ConfigBase (small working replacement of the library).
package net.createmod.catnip.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A config of values and nested groups. Values and groups define themselves on a spec builder
 * in the order they were declared when {@link #registerAll} runs; reading a value before its
 * spec is loaded throws IllegalStateException.
 */
public abstract class ConfigBase {
    public ModConfigSpec specification;

    private final List<Consumer<ModConfigSpec.Builder>> definitions = new ArrayList<>();
    private final List<ConfigBase> children = new ArrayList<>();

    public abstract String getName();

    public void registerAll(ModConfigSpec.Builder builder) {
        definitions.forEach(d -> d.accept(builder));
    }

    public void onLoad() {
        children.forEach(ConfigBase::onLoad);
    }

    public void onReload() {
        children.forEach(ConfigBase::onReload);
    }

    protected ConfigBool b(boolean current, String name, String... comment) {
        return new ConfigBool(name, current, comment);
    }

    protected ConfigFloat f(float current, float min, float max, String name, String... comment) {
        return new ConfigFloat(name, current, min, max, comment);
    }

    protected ConfigInt i(int current, int min, int max, String name, String... comment) {
        return new ConfigInt(name, current, min, max, comment);
    }

    /** A child config whose values sit in a group named after it. */
    protected <T extends ConfigBase> T nested(int depth, Supplier<T> constructor, String... comment) {
        T config = constructor.get();
        children.add(config);
        definitions.add(builder -> {
            builder.comment(comment).push(config.getName());
            config.registerAll(builder);
            builder.pop();
        });
        return config;
    }

    /** One value; it is defined on the builder when the config registers. */
    public class CValue<V, T extends ModConfigSpec.ConfigValue<V>> implements Supplier<V> {
        protected final String name;
        protected T value;

        protected CValue(String name, Function<ModConfigSpec.Builder, T> define, String... comment) {
            this.name = name;
            definitions.add(builder -> value = define.apply(builder.comment(comment)));
        }

        @Override
        public V get() {
            if (value == null) throw new IllegalStateException("Config value " + name + " was never registered");
            return value.get();
        }
    }

    public class ConfigBool extends CValue<Boolean, ModConfigSpec.BooleanValue> {
        public ConfigBool(String name, boolean current, String... comment) {
            super(name, builder -> builder.define(name, current), comment);
        }
    }

    public class ConfigFloat extends CValue<Double, ModConfigSpec.DoubleValue> {
        public ConfigFloat(String name, float current, float min, float max, String... comment) {
            super(name, builder -> builder.defineInRange(name, current, min, (double) max), comment);
        }
    }

    public class ConfigInt extends CValue<Integer, ModConfigSpec.IntValue> {
        public ConfigInt(String name, int current, int min, int max, String... comment) {
            super(name, builder -> builder.defineInRange(name, current, min, max), comment);
        }
    }
}
