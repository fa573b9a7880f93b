/*
 * Builds a Ponder scene in which a propeller on a small ship spins slowly, then fast, blows a
 * parrot downstream and pushes the ship two blocks north. After a wrench reverses the blades, the
 * ship is carried back. One play call queues instructions in order, and idle calls set the gaps
 * between them. A single AirflowParticlesInstruction is created once and retargeted through queued
 * lambdas. It stays shared across the scene until the last instruction stops it.
 */
package dev.garvotec.createpropellers.client.ponder.scenes;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;
import dev.garvotec.createpropellers.client.ponder.Airflow;
import dev.garvotec.createpropellers.client.ponder.AirflowParticlesInstruction;
import dev.garvotec.createpropellers.content.PropellerType;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.ParrotElement;
import net.createmod.ponder.api.element.ParrotPose;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.SelectionUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * "Generating Thrust with Propellers": rotation produces thrust and airflow, faster rotation produces
 * more of both, the airflow pushes entities, the thrust pushes the whole ship, and a wrench reverses it.
 */
public final class IntroScene {

    /**
     * The blades face south, so the airstream runs toward +z and the ship is pushed toward -z.
     */
    private static final Direction FACING = Direction.SOUTH;
    private static final float FULL_FLOW = 1f;
    /**
     * Each push moves the ship this many blocks over PUSH_TICKS (80). That is shorter than the
     * 90-tick TEXT_PAUSE_TICKS that follows it, so each move ends before the next step.
     */
    private static final double PUSH_BLOCKS = 2;
    private static final int PUSH_TICKS = 80;

    private IntroScene() {
    }

    public static void play(SceneBuilder builder, SceneBuildingUtil util, PropellerType type) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        CreateSceneBuilder.WorldInstructions world = scene.world();
        SelectionUtil select = util.select();

        scene.title("propeller_intro", "Generating Thrust with Propellers");
        scene.configureBasePlate(0, 0, 7);
        scene.scaleSceneView(0.9f);
        world.showSection(select.layer(0), Direction.UP);
        scene.idle(5);

        BlockPos propeller = util.grid().at(3, 2, 5);
        Selection driveline = select.fromTo(3, 2, 2, 3, 2, 5);
        // bladeDisc shifts the block centre along FACING, so the disc centre lies just south of
        // the propeller's centre.
        Vec3 disc = SceneKit.bladeDisc(propeller, FACING);

        // The ship: its base, the driveline and the propeller, merged as one structure.
        ElementLink<WorldSectionElement> ship = world.showIndependentSection(select.fromTo(2, 1, 2, 4, 1, 4), Direction.DOWN);
        scene.idle(5);
        // Only z 2..4 is merged here, because the propeller at z 5 is shown on its own.
        world.showSectionAndMerge(select.fromTo(3, 2, 2, 3, 2, 4), Direction.DOWN, ship);
        scene.idle(5);
        world.showSectionAndMerge(select.position(propeller), FACING, ship);
        scene.idle(10);
        // The driveline selection spans z 2..5, one block past the merged shaft, so the propeller
        // at z 5 turns as well.
        world.setKineticSpeed(driveline, SceneKit.SLOW_RPM);

        // Slow rotation: little airflow yet.
        float slowFlow = 0.375f;
        // 0.375 equals SLOW_RPM / FAST_RPM (24 / 64). The slow stream is therefore that fraction
        // of the FULL_FLOW stream used later at full speed.
        AirflowParticlesInstruction airflow =
                new AirflowParticlesInstruction(ship, disc, type.radius(), Airflow.air(FACING, slowFlow));
        scene.addInstruction(airflow);
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Propellers turn Rotational Force into thrust and a stream of air.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Fast rotation: full speed, much more airflow behind the prop.
        world.setKineticSpeed(driveline, SceneKit.FAST_RPM);
        // Wrapping the change in an instruction applies it when playback reaches this point.
        // Calling airflow.set directly would apply it while the scene is still being built.
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING, FULL_FLOW)));
        scene.idle(15);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("The faster a propeller spins, the more thrust and airflow it produces.")
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // A parrot caught in the airstream gets blown along with it.
        Vec3 birdStart = disc.add(0, 0.1, 1.2);
        ElementLink<ParrotElement> bird = scene.special().createBirb(birdStart, ParrotPose.FlappyPose::new);
        scene.idle(2);
        // The parrot starts 0.1 above and 1.2 south of the disc, in the downstream air. It drifts
        // 3 more blocks south over 60 ticks, and the 2-tick idle lets it appear before it moves.
        scene.special().moveParrot(bird, new Vec3(0, 0, 3), 60);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Entities caught in the airflow are pushed along with it.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(birdStart);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Thrust pushes the whole physics structure (Create: Aeronautics) — the ship drifts away.
        scene.special().hideElement(bird, Direction.SOUTH);
        // The ship moves toward -z, opposite to the air blown south. The text points at the base
        // centre (3,1,3) shifted by the same -PUSH_BLOCKS, so it lands on the moved ship.
        world.moveSection(ship, new Vec3(0, 0, -PUSH_BLOCKS), PUSH_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("On Create Aeronautics physics structures, the thrust pushes the whole ship.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(Vec3.atCenterOf(new BlockPos(3, 1, 3)).add(0, 0.5, -PUSH_BLOCKS));
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Reversing the blades flips the airflow, and the ship sails back the way it came.
        Vec3 pushedDisc = disc.add(0, 0, -PUSH_BLOCKS);
        // pushedDisc follows the disc to the ship's new spot, and the wrench icon sits half a
        // block south of it, on the blade side.
        scene.overlay()
                .showControls(pushedDisc.add(0, 0, 0.5), Pointing.DOWN, 40)
                .rightClick()
                .withItem(AllItems.WRENCH.asStack());
        scene.idle(15);
        world.modifyBlocks(select.position(propeller),
                s -> s.setValue(BasePropellerBlock.REVERSED, true), false);
        // Once the block is marked REVERSED, the stream points north and the ship moves +2 in z,
        // back to where it started.
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING.getOpposite(), FULL_FLOW)));
        world.moveSection(ship, new Vec3(0, 0, PUSH_BLOCKS), PUSH_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Use a Wrench on the blades to reverse the thrust.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(pushedDisc);
        // The scene is marked finished before the last pause, but the airflow is stopped only
        // after that pause, so particles keep flowing while the final text is read.
        scene.markAsFinished();
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.addInstruction(ignored -> airflow.stop());
    }
}
