/*
 * Stores the pitch as a signed percent from -100 to 100 and shows it on Create's value-settings
 * board as two rows, "+" and "-", each holding a magnitude from 0 to 100. getValueSettings splits
 * the stored value into a row and a magnitude. setValueSettings puts them back together, and
 * formatSettings renders a pair as a label such as "-40%".
 */
package dev.garvotec.createpropellers.content.pitch;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * ScrollValueBehaviour with clamped range and the categorical +/- label toggle used by the
 * pitch UI.
 */
public class PitchScrollValueBehaviour extends ScrollValueBehaviour {

    public static final int MAX_PERCENT = 100;

    private static final String FORWARD = "+";
    private static final String REVERSE = "-";

    public PitchScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(label, be, slot);
        between(-MAX_PERCENT, MAX_PERCENT);
        // The plain scroll display shows -40 as "-40%" and 40 as "40%", with no plus sign.
        withFormatter(v -> (v < 0 ? "-" : "") + Math.abs(v) + "%");
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // Row order must match the row indices used below: index 0 is the "+" row and index 1 is
        // the "-" row.
        ImmutableList<Component> rows = ImmutableList.of(
                Component.literal(FORWARD).withStyle(ChatFormatting.BOLD),
                Component.literal(REVERSE).withStyle(ChatFormatting.BOLD)
        );
        return new ValueSettingsBoard(this.label, MAX_PERCENT, 10, rows, new ValueSettingsFormatter(this::formatSettings));
    }

    @Override
    public void setValueSettings(Player player, ValueSettingsBehaviour.ValueSettings valueSetting, boolean ctrlHeld) {
        // The feedback sound plays only when the chosen setting differs from the current one, so
        // picking the same entry again is silent.
        if (!valueSetting.equals(this.getValueSettings())) {
            playFeedbackSound(this);
        }
        // The board value is a magnitude, and row 1 negates it: row 1 with 40 stores -40. A
        // magnitude above 100 is cut to 100.
        int magnitude = Math.max(0, Math.min(MAX_PERCENT, valueSetting.value()));
        setValue(valueSetting.row() == 1 ? -magnitude : magnitude);
    }

    @Override
    public ValueSettingsBehaviour.ValueSettings getValueSettings() {
        // This is the inverse of setValueSettings: -40 maps to row 1 with 40, and zero falls in
        // the "+" row.
        return new ValueSettingsBehaviour.ValueSettings(this.value < 0 ? 1 : 0, Math.abs(this.value));
    }

    private MutableComponent formatSettings(ValueSettingsBehaviour.ValueSettings settings) {
        return Component.literal((settings.row() == 1 ? REVERSE : FORWARD) + settings.value() + "%");
    }

    @Override
    public String getClipboardKey() {
        return "Pitch";
    }
}
