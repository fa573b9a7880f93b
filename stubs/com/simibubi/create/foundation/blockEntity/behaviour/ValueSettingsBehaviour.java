// Stand-in for Create's ValueSettingsBehaviour (small working replacement of the library).
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** A setting picked on a value board: a row and a value in it. */
public interface ValueSettingsBehaviour {

    record ValueSettings(int row, int value) {
    }

    ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult);

    void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlHeld);

    ValueSettings getValueSettings();

    /** The click the board plays when a setting changes; the stand-in game plays no sound. */
    default void playFeedbackSound(BlockEntityBehaviour origin) {
    }
}
