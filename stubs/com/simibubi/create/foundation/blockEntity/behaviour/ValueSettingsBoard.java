// Stand-in for Create's ValueSettingsBoard (small working replacement of the library).
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

/** What a value panel shows: a title, rows of values 0..maxValue with milestones, and their format. */
public record ValueSettingsBoard(Component title, int maxValue, int milestoneInterval, List<Component> rows,
        ValueSettingsFormatter formatter) {
}
