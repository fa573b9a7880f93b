/*
 * Drives a ClientWorld that holds both a server and a client level: propellers are placed through
 * ClientMain, the world is ticked, and the test reads what the client produced. Particle tests
 * filter the client's particle list by type, and tooltip tests compare English lines after
 * stripping whitespace. The pitch test sets a value through the board on the server entity, then
 * checks that it reaches the client entity and scales thrust.
 */
package host.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;

import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Issue 8, jobs 4 to 6: particles and bubbles, goggle and item tooltips, the variable pitch value board (its save and load: SaveAndLoadTest). */
class ClientEffectsTest {
    private static final BlockPos POS = new BlockPos(0, 1, 0);

    /**
     * Particle types are compared by identity, so each ParticleTypes constant selects only its own
     * spawns.
     */
    private static List<ClientLevel.Particle> spawned(ClientWorld world, Object type) {
        return world.client.particles.stream().filter(p -> p.type() == type).toList();
    }

    @Test
    void aRunningPropellerBlowsAirflowParticlesNearTheViewerOnly() {
        // The camera sits three blocks north of and two above the hub at (0, 1, 0).
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        ClientMain.propeller(world, POS, PropellerType.COPPER, Direction.UP);
        world.tick(60);
        List<ClientLevel.Particle> clouds = spawned(world, ParticleTypes.CLOUD);
        assertTrue(clouds.size() > 10);
        // Facing UP blows straight up, so every cloud has a positive dy and no horizontal speed.
        assertTrue(clouds.stream().allMatch(p -> p.dy() > 0 && p.dx() == 0 && p.dz() == 0), "blown along the facing");
        world.client.particles.clear();
        // With the list cleared and the camera moved to z -300, any particle after these 20 ticks
        // would have spawned far from the viewer.
        world.camera(0.5, 3, -300).tick(20);
        assertTrue(world.client.particles.isEmpty(), "nothing spawns out of sight");
    }

    @Test
    void underWaterItSpawnsBubblesAlongItsThrust() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        // Fills a 7 by 7 by 6 box of water (x -3..3, y -2..4, z -5..0) that encloses the hub and
        // the space north of it.
        for (int x = -3; x <= 3; x++)
            for (int y = -2; y <= 4; y++)
                for (int z = -5; z <= 0; z++) world.place(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
        ClientMain.propeller(world, POS, PropellerType.MARINE, Direction.NORTH);
        world.tick(100);
        CPPropellerBlockEntity be = (CPPropellerBlockEntity) world.client.getBlockEntity(POS);
        assertTrue(be.isSubmerged());
        List<ClientLevel.Particle> bubbles = spawned(world, ParticleTypes.BUBBLE);
        assertFalse(bubbles.isEmpty());
        assertTrue(spawned(world, ParticleTypes.CLOUD).isEmpty());
        Vector3d thrust = be.getThrustDirection();
        for (ClientLevel.Particle p : bubbles)
            assertEquals(1, new Vector3d(p.dx(), p.dy(), p.dz()).normalize().dot(thrust), 1e-6, "moving along the thrust");
    }

    @Test
    void goggleTooltipsListTheirLinesInEnglish() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        ClientMain.propeller(world, POS, PropellerType.MARINE, Direction.UP);
        world.place(POS.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // The other blocks stand 20 blocks away in different directions, so their redstone and
        // stone touch neither each other nor the marine propeller.
        BlockPos large = new BlockPos(20, 1, 0), pitch = new BlockPos(0, 1, 20), rudder = new BlockPos(-20, 1, 0);
        ClientMain.propeller(world, large, PropellerType.LARGE, Direction.UP);
        world.place(large.offset(2, 0, 0), Blocks.STONE.defaultBlockState());
        ClientMain.propeller(world, pitch, PropellerType.VARIABLE_PITCH, Direction.UP);
        world.place(pitch.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.place(rudder, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH));
        world.place(rudder.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.tick(40);

        List<String> marine = goggles(world, POS);
        assertEquals("Marine Propeller:", marine.get(0));
        // The marine propeller stands in air here, so it reports 0% efficiency, while the redstone
        // block east still steers it to a non-zero tilt.
        assertTrue(marine.containsAll(List.of("Medium: Air", "Efficiency: 0%", "Needs water to produce thrust")), marine.toString());
        assertTrue(marine.stream().anyMatch(l -> l.matches("Steering tilt: [1-9][0-9.]*°")), marine.toString());
        List<String> obstructed = goggles(world, large);
        assertTrue(obstructed.containsAll(List.of("Blades are obstructed!", "Clear a 2 block radius around the hub")), obstructed.toString());
        List<String> feathered = goggles(world, pitch);
        // Powered at 15 from the east, the variable pitch propeller reads as fully feathered.
        assertTrue(feathered.contains("Feathered by redstone (15/15)") && feathered.stream().anyMatch(l -> l.startsWith("Blade pitch: ")), feathered.toString());
        assertTrue(goggles(world, rudder).stream().anyMatch(l -> l.startsWith("Rudder angle: ")));
    }

    private static List<String> goggles(ClientWorld world, BlockPos pos) {
        // strip drops surrounding whitespace, so comparisons ignore any indentation on tooltip
        // lines.
        return ClientMain.lines(ClientMain.goggles(world.client.getBlockEntity(pos))).stream().map(String::strip).toList();
    }

    @Test
    void anItemTooltipShowsItsDescriptionAndKineticStats() {
        // The world is built only for what its construction sets up; the tooltip test never uses
        // it.
        new ClientWorld();
        List<String> lines = ClientMain.lines(ClientMain.itemTooltip(new ItemStack(CPBlocks.get(PropellerType.COPPER).get())));
        assertTrue(lines.get(0).startsWith("A light copper propeller"), lines.toString());
        assertTrue(lines.contains("Stress Impact:"), lines.toString());
    }

    @Test
    void thePitchBoardStoresASignedSettingThatDrivesThrust() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -3);
        ClientMain.propeller(world, POS, PropellerType.VARIABLE_PITCH, Direction.UP);
        // After 200 ticks the thrust read here is the baseline that the later thrust is scaled
        // from.
        world.tick(200);
        VariablePitchPropellerBlockEntity be = (VariablePitchPropellerBlockEntity) world.server.getBlockEntity(POS);
        ValueSettingsBoard board = ClientMain.pitchBehaviour(be).createBoard(null, null);
        // Two rows, + and -, each up to 100: the row gives the sign and the value the size.
        assertEquals(List.of("+", "-"), ClientMain.lines(board.rows()));
        assertEquals(100, board.maxValue());
        double full = be.getThrust();

        // Row 1 is the - row, so choosing 40 there stores -40.
        ClientMain.choose(be, 1, 40);
        world.tick(60);
        assertEquals(-40, ClientMain.pitchBehaviour(be).getValue());
        VariablePitchPropellerBlockEntity client = (VariablePitchPropellerBlockEntity) world.client.getBlockEntity(POS);
        assertEquals(be.targetPitch(), client.targetPitch(), "the client reads the setting");
        assertTrue(be.targetPitch() < 0);
        // After 60 ticks the pitch has reached its target, so thrust must equal the baseline times
        // the target pitch with no ramp left, which makes a negative pitch reverse the thrust.
        assertEquals(be.targetPitch(), be.currentPitch(), 1e-6);
        assertEquals(full * be.targetPitch(), be.getThrust(), 1e-6);
    }
}
