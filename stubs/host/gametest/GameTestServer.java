// The stand-in host's game-test server, in place of NeoForge's: runs the mod's game tests in one level (the stand-in host's own machinery).
package host.gametest;

import host.Loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.GameTestHolder;

/**
 * Loads the mod, finds the classes marked {@code @GameTestHolder("createpropellers")} in the mod's
 * classes, and runs each {@code @GameTest} method in a fresh empty area of one ServerLevel, ticking the
 * level until the test succeeds, fails or reaches its timeout. Prints each result and the totals.
 */
public final class GameTestServer {
    private static final String NAMESPACE = "createpropellers";
    /** Areas are this far apart along x, so no test reaches another's blocks. */
    private static final int SPACING = 64;

    /** The outcome of a run. */
    public record Result(int passed, int failed, List<String> failures) {
    }

    private GameTestServer() {
    }

    public static void main(String[] args) {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Result result = runAll();
        System.exit(result.failed() == 0 ? 0 : 1);
    }

    public static Result runAll() {
        Loader.load(false, true);
        ServerLevel level = new ServerLevel();
        List<Method> tests = findTests();
        List<String> failures = new ArrayList<>();
        int passed = 0;
        for (int i = 0; i < tests.size(); i++) {
            Method test = tests.get(i);
            String name = test.getDeclaringClass().getSimpleName() + "." + test.getName();
            Throwable failure = run(level, test, new BlockPos(i * SPACING, 64, 0));
            if (failure == null) {
                passed++;
                System.out.println("PASS " + name);
            } else {
                failures.add(name + ": " + failure);
                System.out.println("FAIL " + name + ": " + failure);
            }
        }
        System.out.println(passed + " passed, " + failures.size() + " failed");
        return new Result(passed, failures.size(), failures);
    }

    /** Runs one test; null when it passed, else why it failed. */
    private static Throwable run(ServerLevel level, Method test, BlockPos origin) {
        GameTestHelper helper = new GameTestHelper(level, origin);
        int timeout = test.getAnnotation(GameTest.class).timeoutTicks();
        try {
            test.invoke(null, helper);
        } catch (InvocationTargetException e) {
            helper.failWith(e.getCause());
        } catch (IllegalAccessException e) {
            helper.failWith(e);
        }
        while (!helper.isDone() && helper.tickCount() < timeout) {
            try {
                level.tick();
            } catch (RuntimeException e) {
                helper.failWith(e);
            }
            helper.tick();
        }
        if (helper.hasSucceeded()) return null;
        return helper.getFailure() != null ? helper.getFailure() : helper.timeoutFailure(timeout);
    }

    /** The @GameTest methods of the mod's @GameTestHolder classes, by class and method name. */
    private static List<Method> findTests() {
        List<Method> tests = new ArrayList<>();
        for (Class<?> holder : holderClasses()) {
            for (Method method : holder.getDeclaredMethods()) {
                if (method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())) tests.add(method);
            }
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        return tests;
    }

    /** Scans the mod's package (classes folder or jar) for classes marked as holders of its tests. */
    private static List<Class<?>> holderClasses() {
        List<Class<?>> holders = new ArrayList<>();
        try {
            Class<?> mod = dev.garvotec.createpropellers.CreatePropellers.class;
            Path root = Path.of(mod.getProtectionDomain().getCodeSource().getLocation().toURI());
            String modPackage = mod.getPackageName().replace('.', '/') + "/";
            List<String> names = new ArrayList<>();
            if (Files.isDirectory(root)) {
                try (Stream<Path> walk = Files.walk(root.resolve(modPackage))) {
                    walk.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (var jar = new java.util.jar.JarFile(root.toFile())) {
                    jar.stream().map(java.util.zip.ZipEntry::getName).forEach(names::add);
                }
            }
            for (String name : names) {
                if (!name.startsWith(modPackage) || !name.endsWith(".class") || name.contains("$")) continue;
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                        GameTestServer.class.getClassLoader());
                GameTestHolder holder = type.getAnnotation(GameTestHolder.class);
                if (holder != null && holder.value().equals(NAMESPACE)) holders.add(type);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mod's classes for game tests", e);
        }
        return holders;
    }
}
