/*
 * Loads the Drive-By-Wire manager class and source interface by name and checks them against the
 * shapes this code calls: the manager's methods first, then the source interface. The first
 * mismatch found is returned as text, and only one is ever reported. Every method check goes
 * through requireMethod, which compares the name, exact parameter types, return type and static
 * modifier.
 */
package dev.garvotec.createpropellers.compat.dbw;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/// Checks reflectively, before anything calls it, whether the Drive-By-Wire API we were built against
/// is still there, so that a mismatch gives a warning instead of a linkage error later.
public final class DbwProbe {
    private DbwProbe() {
    }

    static final String MANAGER = "edn.stratodonut.drivebywire.wire.WireNetworkManager";
    static final String SOURCE = "edn.stratodonut.drivebywire.wire.MultiChannelWireSource";

    // The abstract methods of the source interface that we implement.
    private static final Set<String> SOURCE_METHODS = Set.of(
            "wire$getChannels",
            "wire$nextChannel"
    );

    /// The reason the Drive-By-Wire API does not match, as readable text, or empty if it matches.
    public static Optional<String> problem(ClassLoader loader) {
        return problem(loader, MANAGER, SOURCE);
    }

    /// Like [#problem(ClassLoader)], with the class names as parameters.
    static Optional<String> problem(ClassLoader loader, String manager, String source) {
        try {
            // Passing false loads each class without running its static initialisers, so probing
            // does not start any Drive-By-Wire code.
            Class<?> wires = Class.forName(manager, false, loader);
            Class<?> sources = Class.forName(source, false, loader);

            // The manager is checked before the source, and this returns early, so a broken
            // manager hides any source problem.
            var managerProblem = checkManager(wires);
            if (managerProblem.isPresent()) {
                return managerProblem;
            }

            return checkSource(sources);
        } catch (ClassNotFoundException missing) {
            return Optional.of(missing.getMessage() + " is not on the class path");
        } catch (LinkageError broken) {
            // A class that is found but cannot be loaded, for example because one of its own
            // dependencies is missing, lands here instead of escaping to the caller.
            return Optional.of("cannot link " + broken.getMessage());
        }
    }

    private static Optional<String> checkManager(Class<?> wires) {
        var get = requireMethod(wires, "get", wires, true, Level.class);
        if (get.isPresent()) {
            return get;
        }

        var set = requireMethod(wires, "trySetSignalAt", void.class, true, Level.class, BlockPos.class, String.class, int.class);
        if (set.isPresent()) {
            return set;
        }

        // Unlike get and trySetSignalAt, clearSourceSignals must be an instance method, so the
        // flag is false here.
        return requireMethod(wires, "clearSourceSignals", void.class, false, Level.class, BlockPos.class);
    }

    private static Optional<String> checkSource(Class<?> sources) {
        if (!sources.isInterface()) {
            return Optional.of(sources.getName() + " is not an interface");
        }

        var channels = requireMethod(sources, "wire$getChannels", List.class, false);
        if (channels.isPresent()) {
            return channels;
        }

        var next = requireMethod(sources, "wire$nextChannel", String.class, false, String.class, boolean.class);
        if (next.isPresent()) {
            return next;
        }

        // Any other abstract method of the interface would be left unimplemented
        Set<String> unimplemented = new HashSet<>();
        // The loop over getMethods includes public methods inherited from superinterfaces, and
        // default methods are not abstract, so only methods that would need an implementation are
        // collected.
        for (Method method : sources.getMethods()) {
            if (Modifier.isAbstract(method.getModifiers())) {
                unimplemented.add(method.getName());
            }
        }
        // For example, abstract methods wire$getChannels, wire$nextChannel and one more named foo
        // leave {foo}, and the probe fails.
        unimplemented.removeAll(SOURCE_METHODS);
        if (!unimplemented.isEmpty()) {
            return Optional.of(sources.getName() + " has abstract methods we do not implement: " + unimplemented);
        }

        return Optional.empty();
    }

    private static Optional<String> requireMethod(
            Class<?> cls, String name, Class<?> returns, boolean staticMethod, Class<?>... parameters
    ) {
        try {
            // getMethod only finds public methods whose parameter types match exactly, so a
            // widened parameter type reports the method as missing.
            Method method = cls.getMethod(name, parameters);
            // Return types are compared by identity, so ArrayList where List is expected counts as
            // a mismatch.
            if (method.getReturnType() != returns) {
                return Optional.of(cls.getName() + "." + name
                        + " returns " + method.getReturnType().getName()
                        + ", expected " + returns.getName());
            }
            if (Modifier.isStatic(method.getModifiers()) != staticMethod) {
                return Optional.of(cls.getName() + "." + name + (staticMethod ? " is not static" : " is static"));
            }

            return Optional.empty();
        } catch (NoSuchMethodException missing) {
            return Optional.of(cls.getName() + "." + name + " does not exist with the expected parameters");
        }
    }
}
