/*
 * Builds a Ponder scene with two identical spinning columns side by side: the Marine Propeller at
 * x=1 and a caller-chosen universal type at x=5. The columns are shown first in air, then with
 * water shown around both. Each column has its own AirflowParticlesInstruction. Queued lambdas
 * retarget both at once when the water appears and stop both at once at the end. The Marine stream
 * starts STILL and only gains flow in water, while the universal stream drops from 0.8 in air to
 * 0.7 in water.
 */
package dev.garvotec.createpropellers.client.ponder.scenes;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.garvotec.createpropellers.client.ponder.Airflow;
import dev.garvotec.createpropellers.client.ponder.AirflowParticlesInstruction;
import dev.garvotec.createpropellers.content.PropellerType;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.SelectionUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * "Propellers in Air and Water": the Marine Propeller produces no thrust in the air, while the
 * universal propellers work in both air and water, with only a fraction of their thrust under water.
 * Goggles show the medium and efficiency.
 */
public final class MediumsScene {

    /**
     * Columns at x=1 and x=5 on the 7-wide plate each sit in the middle of a 3-wide water box (x
     * 0..2 and x 4..6). STACK_Z = 3 is the middle of the boxes' z 2..4.
     */
    private static final int MARINE_X = 1;
    private static final int UNIVERSAL_X = 5;
    private static final int STACK_Z = 3;
    /**
     * Each propeller tops its column at y=3. The water boxes reach y=4, one layer higher, so both
     * propellers end up submerged.
     */
    private static final int PROPELLER_Y = 3;
    private static final Direction FACING = Direction.UP;
    /** Airflow strength in water: full for the Marine, weaker for the universal propeller. */
    private static final float MARINE_WATER_FLOW = 1f;
    private static final float UNIVERSAL_WATER_FLOW = 0.7f;
    /** Airflow strength of the universal propeller in air; the Marine has none. */
    private static final float UNIVERSAL_AIR_FLOW = 0.8f;
    private static final int WATER_FILL_TICKS = 25;

    private MediumsScene() {
    }

    /**
     * universal only sets the right-hand stream's radius; the left stream always uses the Marine
     * radius.
     */
    public static void play(SceneBuilder builder, SceneBuildingUtil util, PropellerType universal) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        CreateSceneBuilder.WorldInstructions world = scene.world();
        SelectionUtil select = util.select();

        scene.title("propeller_mediums", "Propellers in Air and Water");
        scene.configureBasePlate(0, 0, 7);
        scene.scaleSceneView(0.85f);
        world.showSection(select.layer(0), Direction.UP);
        scene.idle(5);

        Selection marineStack = select.fromTo(MARINE_X, 1, STACK_Z, MARINE_X, PROPELLER_Y, STACK_Z);
        // Each water box is 3 by 4 by 3 (36 cells) minus its 3-block column, which leaves 33 water
        // cells per side.
        Selection universalStack = select.fromTo(UNIVERSAL_X, 1, STACK_Z, UNIVERSAL_X, PROPELLER_Y, STACK_Z);
        // The water around each column, without the columns themselves.
        Selection water = select.fromTo(0, 1, 2, 2, 4, 4).substract(marineStack)
                .add(select.fromTo(4, 1, 2, 6, 4, 4).substract(universalStack));

        // Two columns, both spun up from the start: the same blocks, different mediums.
        world.showSection(marineStack, Direction.DOWN);
        scene.idle(5);
        world.showSection(universalStack, Direction.DOWN);
        scene.idle(10);

        BlockPos marine = util.grid().at(MARINE_X, PROPELLER_Y, STACK_Z);
        BlockPos universalPos = util.grid().at(UNIVERSAL_X, PROPELLER_Y, STACK_Z);
        Vec3 marineDisc = SceneKit.bladeDisc(marine, FACING);
        Vec3 universalDisc = SceneKit.bladeDisc(universalPos, FACING);

        // Dry start: the Marine produces no airflow, the universal propeller blows.
        world.setKineticSpeed(marineStack.copy().add(universalStack), SceneKit.SLOW_RPM);
        // The combined speed selection is built from a copy, so add does not grow marineStack
        // itself. The Marine stream begins as Airflow.STILL even though its column spins at
        // SLOW_RPM.
        AirflowParticlesInstruction marineFlow =
                new AirflowParticlesInstruction(null, marineDisc, PropellerType.MARINE.radius(), Airflow.STILL);
        AirflowParticlesInstruction universalFlow =
                new AirflowParticlesInstruction(null, universalDisc, universal.radius(), Airflow.air(FACING, UNIVERSAL_AIR_FLOW));
        // Both particle instructions are queued with no idle between them, so the two streams
        // start together.
        scene.addInstruction(marineFlow);
        scene.addInstruction(universalFlow);
        scene.idle(15);

        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("In air, the Marine Propeller spins but produces no thrust.")
                .attachKeyFrame()
                .colored(PonderPalette.RED)
                .placeNearTarget()
                .pointAt(marineDisc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Netherite and Variable Pitch Propellers work in both air and water.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(universalDisc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Flood the basin: full flow for the Marine, weaker flow for the universal propeller.
        world.showSection(water, Direction.DOWN);
        // One lambda switches both streams in the same tick, right after the water section is
        // shown. WATER_FILL_TICKS (25) then passes before the first water text appears.
        scene.addInstruction(ignored -> {
            marineFlow.set(Airflow.water(FACING, MARINE_WATER_FLOW));
            universalFlow.set(Airflow.water(FACING, UNIVERSAL_WATER_FLOW));
        });
        scene.idle(WATER_FILL_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Submerged, the Marine Propeller bites: water gives far more thrust than air.")
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .pointAt(marineDisc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Propellers built for air still spin under water, but only deliver a fraction of their thrust.")
                .placeNearTarget()
                .pointAt(universalDisc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // The goggles icon hovers half a block above the universal disc for 50 ticks. The text
        // follows 10 ticks later.
        scene.overlay().showControls(universalDisc.add(0, 0.5, 0), Pointing.DOWN, 50)
                .withItem(AllItems.GOGGLES.asStack());
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Engineer's Goggles show the medium a propeller is in and how efficiently it works.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(universalDisc);
        // The finished mark comes before the final pause, and both streams are stopped only after
        // it.
        scene.markAsFinished();
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.addInstruction(ignored -> {
            marineFlow.stop();
            universalFlow.stop();
        });
    }
}
