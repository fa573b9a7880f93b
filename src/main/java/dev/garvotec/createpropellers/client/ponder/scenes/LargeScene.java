package dev.garvotec.createpropellers.client.ponder.scenes;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.garvotec.createpropellers.client.ponder.Airflow;
import dev.garvotec.createpropellers.client.ponder.AirflowParticlesInstruction;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.SelectionUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * "Clearing the Blade Disc": wide propellers need a clear disc around the hub. A block inside the
 * swept disc jams the propeller, and Engineer's Goggles warn about it.
 */
public final class LargeScene {

    /**
     * An upward facing makes the disc horizontal, which is why the outline below inflates only X
     * and Z.
     */
    private static final Direction FACING = Direction.UP;
    /** NBT key of the obstruction flag on {@code CPPropellerBlockEntity}. */
    private static final String OBSTRUCTED_TAG = "Obstructed";
    private static final float BASE_VIEW_SCALE = 0.9f;
    /**
     * This is the plate width the base scale was tuned for. Wider plates shrink the view in
     * proportion, so plate 11 gives 0.9 × 7/11 ≈ 0.57, and plates of 7 or less stay at 0.9.
     */
    private static final int BASE_PLATE = 7;
    private static final int OUTLINE_TICKS = 70;
    private static final int CONTROLS_TICKS = 50;

    private LargeScene() {
    }

    public static void play(SceneBuilder builder, SceneBuildingUtil util, PropellerType type) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        CreateSceneBuilder.WorldInstructions world = scene.world();
        SelectionUtil select = util.select();
        // Integer division, so diameter 5 gives 2 cells each side of the hub.
        int halfCells = type.diameter() / 2;
        // Widen the plate to one cell past the disc on every side.
        int plate = type.diameter() + 2;
        // For diameter 5 the plate is 7 wide, spanning cells 0..6, and center is 3, so the hub is
        // centred with one spare cell past each disc edge.
        int center = plate / 2;

        scene.title("propeller_large", "Clearing the Blade Disc of Wide Propellers");
        scene.configureBasePlate(0, 0, plate);
        scene.scaleSceneView(BASE_VIEW_SCALE * Math.min(1f, BASE_PLATE / (float) plate));
        world.showSection(select.layer(0), Direction.UP);
        scene.idle(5);

        BlockPos propeller = util.grid().at(center, 3, center);
        Vec3 disc = SceneKit.bladeDisc(propeller, FACING);
        // This is the outermost cell still inside the disc, at the propeller's height. For center=3
        // and halfCells=2 it lands at x=5.
        BlockPos stone = util.grid().at(center + halfCells, 3, center);

        // The drive column, then the propeller on top.
        world.showSection(select.position(center, 1, center), Direction.DOWN);
        scene.idle(5);
        world.showSection(select.position(center, 2, center), Direction.DOWN);
        scene.idle(5);
        world.showSection(select.position(propeller), Direction.DOWN);
        scene.idle(10);
        world.setKineticSpeed(select.fromTo(center, 1, center, center, 3, center), SceneKit.SLOW_RPM);

        // Null because nothing moves in this scene.
        AirflowParticlesInstruction airflow =
                new AirflowParticlesInstruction(null, disc, type.radius(), Airflow.air(FACING, 1f));
        scene.addInstruction(airflow);
        scene.idle(10);

        // The full swept disc...
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Wide propellers and rotors sweep a huge disc of blades and deliver massive thrust.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        // A flat box at disc height reaching halfCells + 0.5 each way. Diameter 5 gives ±2.5,
        // which is 5 blocks across.
        AABB bladeDisc = new AABB(disc, disc).inflate(halfCells + 0.5, 0, halfCells + 0.5);
        // The same box is passed as start and end so the outline holds still.
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, bladeDisc, bladeDisc, OUTLINE_TICKS);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Their blades need a clear area as wide as the disc around the hub.")
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(disc.add(halfCells + 0.5, 0, 0));
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // A block inside the disc: the propeller stalls and its blades stop moving air.
        world.showSection(select.position(stone), Direction.DOWN);
        scene.idle(10);
        // The stone does not set the flag on its own here. It is written by hand right after the
        // stone appears, and the airflow is stopped in step with it.
        setObstructed(world, select.position(propeller), true);
        scene.addInstruction(ignored -> airflow.set(Airflow.STILL));
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("A block inside the disc jams the propeller: it stops turning and produces no thrust or airflow.")
                .attachKeyFrame()
                .colored(PonderPalette.RED)
                .placeNearTarget()
                .pointAt(Vec3.atCenterOf(stone));
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        scene.overlay().showControls(disc.add(0, 0.5, 0), Pointing.DOWN, CONTROLS_TICKS)
                .withItem(AllItems.GOGGLES.asStack());
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Engineer's Goggles warn you when the blades are obstructed.")
                .placeNearTarget()
                .pointAt(disc);
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);

        // Clear the obstruction: the propeller spins up again.
        world.destroyBlock(stone);
        // This undoes the stall in reverse order: stone gone, flag cleared, flow restored.
        setObstructed(world, select.position(propeller), false);
        scene.addInstruction(ignored -> airflow.set(Airflow.air(FACING, 1f)));
        scene.idle(10);
        scene.overlay().showText(SceneKit.TEXT_TICKS)
                .text("Clear the obstruction and the propeller spins up again.")
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .pointAt(disc);
        scene.markAsFinished();
        scene.idle(SceneKit.TEXT_PAUSE_TICKS);
        scene.addInstruction(ignored -> airflow.stop());
    }

    /**
     * Writes the flag into the NBT of every CPPropellerBlockEntity in the selection.
     */
    private static void setObstructed(CreateSceneBuilder.WorldInstructions world, Selection propeller, boolean obstructed) {
        world.modifyBlockEntityNBT(propeller, CPPropellerBlockEntity.class, tag -> tag.putBoolean(OBSTRUCTED_TAG, obstructed));
    }
}
