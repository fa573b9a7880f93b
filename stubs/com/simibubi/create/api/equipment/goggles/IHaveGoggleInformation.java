// Stand-in for Create's IHaveGoggleInformation (small working replacement of the library).
package com.simibubi.create.api.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

/** A block entity that adds lines to the goggle overlay when looked at. */
public interface IHaveGoggleInformation {

    /** Adds lines; returns whether any were added. */
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
