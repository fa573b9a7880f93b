// Stand-in for Sable's registered force groups (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.physics.force;

import java.util.function.Supplier;

public final class ForceGroups {
    public static final Supplier<ForceGroup> LIFT = group("lift");
    public static final Supplier<ForceGroup> DRAG = group("drag");
    /** The thrust of propellers. */
    public static final Supplier<ForceGroup> PROPULSION = group("propulsion");

    private ForceGroups() {}

    private static Supplier<ForceGroup> group(String name) {
        ForceGroup group = new ForceGroup(name);
        return () -> group;
    }
}
