/*
 * Builds a Ponder scene around one Variable Pitch Propeller on a two-block drive column, with a
 * repeater column beside it. It highlights the pitch value panel, then sets the pitch through
 * setPitch to 50, -100 and back to 100. Each change retargets the shared airflow instruction in
 * step and waits PITCH_SETTLE_TICKS before the text. Finally it powers the repeater, calls
 * updateSignal on the propeller's block entity and stills the airflow. The propeller type is
 * fixed, so play takes no PropellerType and uses the VARIABLE_PITCH radius.
 */
package dev.garvotec.createpropellers.client.ponder.scenes;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.garvotec.createpropellers.client.ponder.Airflow;
import dev.garvotec.createpropellers.client.ponder.AirflowParticlesInstruction;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.SelectionUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * "Adjusting the Variable Pitch Propeller": the pitch value panel on the mounting plate, reversed
 * pitch, and an analog Redstone signal that feathers the blades.
 */
public final class VariablePitchScene {

    /**
     * The blades face up, so the normal stream runs upward and reversed pitch is drawn as a stream
     * facing down.
     */
    private static final Direction FACING = Direction.UP;
    private static final Direction PANEL_SIDE = Direction.SOUTH;
    /** Drop from the block face down to the value panel on the mounting plate. */
    private static final double PANEL_PLATE_SHIFT = 0.3125;
    /** Pitch settings used to drive the demo: full and half. */
    private static final int FULL_PITCH = 100;
    private static final int HALF_PITCH = 50;
    /**
     * PITCH_SETTLE_TICKS is the wait after each pitch change before its text appears. The panel
     * highlight (70 ticks) outlasts the click prompt (40 ticks).
     */
    private static final int PITCH_SETTLE_TICKS = 40;
    private static final int PANEL_HIGHLIGHT_TICKS = 70;
    private static final int PANEL_CLICK_TICKS = 40;

    private VariablePitchScene() {
    }

    public static void play(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        CreateSceneBuilder.WorldInstructions world = scene.world();
        SelectionUtil select = util.select();

        scene.title("propeller_variable_pitch", "Adjusting the Variable Pitch Propeller");
        scene.configureBasePlate(0, 0, 5);
        world.showSection(select.layer(0), Direction.UP);
        scene.idle(5);

        // The repeater sits directly west of the propeller, adjacent and at the same height.
        BlockPos propeller = util.grid().at(2, 3, 2);
        BlockPos repeater = util.grid().at(1, 3, 2);
        Vec3 disc = SceneKit.bladeDisc(propeller, FACING);

        // The drive column with the propeller on top, then the repeater column beside it.
        world.showSection(select.position(2, 1, 2), Direction.DOWN);
        scene.idle(5);
        world.showSection(select.position(2, 2, 2), Direction.DOWN);
        scene.idle(5);
        world.showSection(select.position(propeller), Direction.DOWN);
        scene.idle(5);
        world.showSection(select.fromTo(1, 1, 2, 1, 3, 2), Direction.EAST);
        scene.idle(10);
        // Only the x=2 column receives speed; the repeater column at x=1 is never given a kinetic
        // speed.
        world.setKineticSpeed(select.fromTo(2, 1, 2, 2, 3, 2), SceneKit.SLOW_RPM);

        AirflowParticlesInstruction airflow =
                new AirflowParticlesInstruction(null, disc, PropellerType.VARIABLE_PITCH.radius(), Airflow.air(FACING, 1f));
        scene.addInstruction(airflow);
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("A Variable Pitch Propeller can change the angle of its blades.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Point out the pitch value panel on the south side of the plate.
        Vec3 panel = util.vector().blockSurface(propeller, PANEL_SIDE).subtract(0, PANEL_PLATE_SHIFT, 0);
        // panel is the centre of the propeller's south face lowered by 0.3125 block (5/16) onto
        // the mounting plate. The scroll highlight, the click prompt and the text all use this
        // point.
        scene.overlay().showScrollInput(panel, PANEL_SIDE, PANEL_HIGHLIGHT_TICKS);
        scene.overlay().showControls(panel, Pointing.DOWN, PANEL_CLICK_TICKS).rightClick();
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Use the value panel on the sides of the mounting plate to set the pitch from -100 to 100 percent.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(panel);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Lowering the pitch lowers thrust and airflow, and negative pitch flips them entirely.
        setPitch(world, propeller, HALF_PITCH);
        // HALF_PITCH / 100f turns the 50 percent setting into flow strength 0.5. The pitch change
        // and this flow change are queued with no idle between them.
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING, HALF_PITCH / 100f)));
        scene.idle(PITCH_SETTLE_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("A lower pitch means less thrust and weaker airflow.")
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        // -100 percent is drawn as full strength 1 in the opposite direction (DOWN), not as a
        // negative strength.
        setPitch(world, propeller, -FULL_PITCH);
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING.getOpposite(), 1f)));
        scene.idle(PITCH_SETTLE_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Negative pitch reverses the thrust, handy for braking.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Back to full pitch, then a powered repeater feathers the blades.
        setPitch(world, propeller, FULL_PITCH);
        // The flow is reset to full before the redstone step, so the drop to STILL below starts
        // from full flow.
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING, 1f)));
        scene.idle(PITCH_SETTLE_TICKS);
        // The repeater is set POWERED first, and updateSignal runs on the propeller's block entity
        // afterwards. The call therefore comes with the repeater already powered.
        world.modifyBlock(repeater, state -> state.setValue(BlockStateProperties.POWERED, true), false);
        world.modifyBlockEntity(propeller, VariablePitchPropellerBlockEntity.class,
                VariablePitchPropellerBlockEntity::updateSignal);
        scene.effects().indicateRedstone(repeater);
        // STILL stands for the strength-15 case named in the text. No strength between full and
        // zero is shown for the redstone signal.
        scene.addInstruction(ignored -> airflow.set(Airflow.STILL));
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("An analog Redstone signal feathers the blades. At strength 15 they produce no thrust.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(Vec3.atCenterOf(repeater));
        // The finished mark comes before the final pause, and the airflow is stopped only once
        // that pause has passed.
        scene.markAsFinished();
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.addInstruction(ignored -> airflow.stop());
    }

    /**
     * percent is written straight into the block entity's ScrollValueBehaviour as a queued world
     * instruction. The scene passes 50, -100 and 100, all inside the -100..100 range its text
     * states.
     */
    private static void setPitch(CreateSceneBuilder.WorldInstructions world, BlockPos propeller, int percent) {
        world.modifyBlockEntity(propeller, VariablePitchPropellerBlockEntity.class,
                be -> be.getBehaviour(ScrollValueBehaviour.TYPE).setValue(percent));
    }

}
