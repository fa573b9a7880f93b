// Stand-in for Sable's ForceGroup (plain stand-in of the physics engine).
package dev.ryanhcode.sable.api.physics.force;

/** A named kind of force, so each kind is queued and shown apart. */
public record ForceGroup(String name) {
}
