// Stand-in for Create's BehaviourType (small working replacement of the library).
package com.simibubi.create.foundation.blockEntity.behaviour;

/** The key a behaviour is found by on its block entity. */
public final class BehaviourType<T extends BlockEntityBehaviour> {
}
