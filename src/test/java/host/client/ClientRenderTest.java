/*
 * Renders propellers and the rudder in a ClientWorld, either through the block entity renderer,
 * whose output a DrawRecorder collects, or through Flywheel instances once visualization is
 * switched on. Tests count drawn parts by model name, recover disc and blade orientation by
 * pushing fixed vectors through recorded poses, and check that a visual instance's pose matches
 * the renderer's draw. Two tests call PropellerTransforms directly with chosen numbers, without a
 * world.
 */
package host.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.garvotec.createpropellers.client.MatrixTransform;
import dev.garvotec.createpropellers.client.PropellerTransforms;
import dev.garvotec.createpropellers.client.RudderTransforms;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Issue 8, jobs 1 and 2: propellers and the rudder drawn by their renderers and visuals, and the transforms they rest on. */
class ClientRenderTest {
    private static final BlockPos POS = new BlockPos(0, 1, 0);

    /**
     * Counts draws by the model path after its last slash, so a model ending in /blade counts
     * under blade; the TreeMap sorts keys, though Map.equals ignores order.
     */
    private static Map<String, Integer> parts(DrawRecorder recorder) {
        Map<String, Integer> counts = new TreeMap<>();
        recorder.draws.forEach(d -> counts.merge(d.model().substring(d.model().lastIndexOf('/') + 1), 1, Integer::sum));
        return counts;
    }

    private static ClientWorld running(PropellerType type, Direction facing) {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        ClientMain.propeller(world, POS, type, facing);
        return world;
    }

    @Test
    void rendererDrawsShaftAHubPerDiscTheBladesAndThePod() {
        ClientWorld world = running(PropellerType.COAXIAL_ROTOR, Direction.UP);
        world.tick(10);
        var be = world.client.getBlockEntity(POS);
        // The coaxial rotor has two discs: one hub and one upper_hub, four blades each for 8, plus
        // one shaft_half and one pod.
        assertEquals(Map.of("shaft_half", 1, "hub", 1, "upper_hub", 1, "blade", 8, "pod", 1), parts(world.render(be, 0.5f)));
    }

    @Test
    void aSteeredPropellerDrawsItsDiscTilted() {
        ClientWorld world = running(PropellerType.MARINE, Direction.NORTH);
        world.tick(5);
        // The hub model's local +Y is the disc axis; mapped through the hub pose and normalized,
        // it must be (0, 0, -1) for a north-facing propeller.
        Vector3f straight = world.render(world.client.getBlockEntity(POS), 1).of("/hub").get(0).pose().transformDirection(new Vector3f(0, 1, 0)).normalize();
        assertEquals(0, straight.angle(new Vector3f(0, 0, -1)), 1e-4, "untilted, the disc axis is the facing");
        world.place(POS.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.tick(40);
        CPPropellerBlockEntity be = (CPPropellerBlockEntity) world.client.getBlockEntity(POS);
        Vector3f axis = world.render(be, 1).of("/hub").get(0).pose().transformDirection(new Vector3f(0, 1, 0)).normalize();
        assertTrue(be.getTiltAngleDegrees() > 10);
        // The spin advances by 0.3 times the absolute speed per tick; at 64 rpm, for example, the
        // angles at partial ticks 0 and 1 differ by 19.2, within 0.1.
        assertEquals(0.3 * Math.abs(be.getSpeed()), be.getSpinAngle(1) - be.getSpinAngle(0), 0.1, "the blades turn as far a tick as the shaft");
        // The rendered axis leans from the facing by the entity's own tilt, within half a degree.
        assertEquals(be.getTiltAngleDegrees(), Math.toDegrees(axis.angle(new Vector3f(0, 0, -1))), 0.5);
    }

    @Test
    void withVisualizationTheVisualKeepsThePartsAndRewritesOnlyOnChange() {
        ClientWorld world = running(PropellerType.COAXIAL_ROTOR, Direction.UP);
        world.tick(10);
        var be = world.client.getBlockEntity(POS);
        world.visualization(true);
        // With visualization on, the frame records no renderer draws at all.
        assertTrue(world.frame(1).draws.isEmpty(), "the renderer leaves the drawing to the visual");
        List<Instance> instances = VisualizationManager.get(world.client).context(be).instances();
        assertEquals(12, instances.size(), "shaft, two hubs, 2 x 4 blades, pod");
        int changes = changes(instances);
        world.frame(1);
        // changes sums the per-instance change counters, so a frame without a tick must leave the
        // sum as it was.
        assertEquals(changes, changes(instances), "an unchanged propeller resubmits nothing");
        world.tick();
        world.frame(1);
        // The hubs, blades and pod make 2 + 8 + 1 = 11; the shaft, the twelfth instance, is not
        // rewritten by a turn.
        assertEquals(changes + 11, changes(instances), "a turned propeller rewrites its hubs, blades and pod");

        // The hub pose is captured before visualization is switched off, since that deletes the
        // instances.
        Matrix4f hub = instances.stream().map(i -> (TransformedInstance) i).filter(i -> i.model.name().endsWith("/hub")).findFirst().orElseThrow().pose;
        world.visualization(false);
        assertTrue(instances.stream().allMatch(i -> ((TransformedInstance) i).deleted));
        // With visualization off the renderer draws again, and its hub pose must match the
        // captured instance pose within 1e-4.
        assertTrue(world.render(be, 1).of("/hub").get(0).pose().equals(hub, 1e-4f), "the instance sits where the renderer draws");
    }

    private static int changes(List<Instance> instances) {
        return instances.stream().mapToInt(i -> ((TransformedInstance) i).changes).sum();
    }

    @Test
    void counterRotatingDiscsTurnAndPitchTheOtherWay() {
        // With 4 blades the spacing is 360 / 4 = 90, so disc 1 at spin 30 sits at -30 + 45 = 15;
        // disc 0 keeps the spin as given.
        assertEquals(30, PropellerTransforms.discSpin(0, 4, 30));
        assertEquals(-30 + 45, PropellerTransforms.discSpin(1, 4, 30), "half a blade spacing apart");
        // Disc 2 keeps the pitch sign and disc 1 flips it.
        assertEquals(12, PropellerTransforms.discPitch(2, 12));
        assertEquals(-12, PropellerTransforms.discPitch(1, 12));
    }

    @Test
    void bladesSitInSlotsAndSpinAboutTheWorldAxisWhateverTheFacing() {
        Vector3f centre = new Vector3f(0.5f, 0.5f, 0.5f);
        // UP and DOWN both lie on the Y axis, so both are compared with rotations about world Y.
        for (Direction facing : List.of(Direction.UP, Direction.DOWN)) {
            Vector3f base = blade(facing, 0, 0, 4).sub(centre);
            Vector3f slot = blade(facing, 0, 1, 4).sub(centre);
            Vector3f spun = blade(facing, 30, 0, 4).sub(centre);
            // Slot 1 of 4 is the base rotated 90 degrees about Y times the axis step, +1 for UP
            // and -1 for DOWN, so the slots run the other way round when facing DOWN.
            assertTrue(slot.equals(new Vector3f(base).rotateAxis((float) Math.toRadians(90 * facing.getAxisDirection().getStep()), 0, 1, 0), 1e-4f));
            // A spin of 30 turns the blade point 30 degrees about world +Y for both facings, so
            // unlike the slot order, the spin is not flipped.
            assertTrue(spun.equals(new Vector3f(base).rotateY((float) Math.toRadians(30)), 1e-4f), "spin follows the world axis: " + facing);
        }
    }

    /**
     * The point (0.5, 0.6, 1.4) lies 0.9 off the centre along Z, so any rotation about Y visibly
     * moves it.
     */
    private static Vector3f blade(Direction facing, float spin, int index, int count) {
        MatrixTransform t = PropellerTransforms.blade(new MatrixTransform(), facing, spin, index, count, 0, 1, 0);
        return t.matrix().transformPosition(new Vector3f(0.5f, 0.6f, 1.4f));
    }

    @Test
    void theRudderBladeSwingsBothWaysAboutItsHinge() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        world.place(POS, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH));
        Vector3f[] tips = new Vector3f[2];
        float[] swings = new float[2];
        // The hinge reference is taken at deflection 0; every later draw must map the same hinge
        // point to this spot.
        Vector3f hinge = RudderTransforms.blade(new MatrixTransform().resetTo(POS), Direction.NORTH, 0).matrix()
                .transformPosition(new Vector3f(RudderTransforms.HINGE_X, 0.5f, RudderTransforms.HINGE_Z));
        for (int side = 0; side < 2; side++) {
            // Side 0 powers east, clockwise of north, and side 1 west; the opposite side is set to
            // air first so only one redstone block touches the rudder at a time.
            Direction towards = side == 0 ? Direction.NORTH.getClockWise() : Direction.NORTH.getCounterClockWise();
            world.place(POS.relative(towards.getOpposite()), Blocks.AIR.defaultBlockState());
            world.place(POS.relative(towards), Blocks.REDSTONE_BLOCK.defaultBlockState());
            world.tick(40);
            RudderBlockEntity be = (RudderBlockEntity) world.client.getBlockEntity(POS);
            // East gives a steer of +15 and west -15.
            assertEquals(side == 0 ? 15 : -15, be.getSteer());
            swings[side] = (float) be.getBladeAngleDegrees(1);
            DrawRecorder.Draw draw = world.render(be, 1).draws.get(0);
            assertTrue(draw.apply(RudderTransforms.HINGE_X, 0.5f, RudderTransforms.HINGE_Z).equals(hinge, 1e-4f), "the hinge stays put");
            // The point half a block along +Z from the hinge, minus the hinge, gives the blade's
            // arm direction.
            tips[side] = draw.apply(RudderTransforms.HINGE_X, 0.5f, RudderTransforms.HINGE_Z + 0.5f).sub(hinge);
            world.visualization(true);
            world.frame(1);
            var blade = (TransformedInstance) VisualizationManager.get(world.client).context(be).instances().get(0);
            assertTrue(blade.pose.equals(draw.pose(), 1e-4f), "the visual's blade sits where the renderer draws it");
            world.visualization(false);
        }
        assertTrue(swings[0] * swings[1] < 0, "steered both ways");
        assertTrue(tips[0].x * tips[1].x < 0, "the tip swings to either side");
        for (int side = 0; side < 2; side++)
            assertEquals(Math.abs(swings[side]), Math.toDegrees(tips[side].angle(new Vector3f(0, 0, 1))), 0.01, "swung by the deflection");
    }
}
