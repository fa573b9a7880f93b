/*
 * Watches the Minecraft sound manager for the PropellerSoundInstance loops that propellers in a
 * ClientWorld start and stop as the camera moves, propellers are added or speed changes. soundAt
 * finds a playing sound by comparing its block entity by identity. The last test calls SoundMath
 * directly with squared distances to pin the start, stop and replacement thresholds.
 */
package host.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.garvotec.createpropellers.client.sound.PropellerSoundInstance;
import dev.garvotec.createpropellers.client.sound.PropellerSounds;
import dev.garvotec.createpropellers.client.sound.SoundMath;
import dev.garvotec.createpropellers.config.CPConfigs;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.registry.CPBlocks;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

/** Issue 8, job 3: the propellers' loop sounds, and the range and replacement rules. */
class ClientSoundTest {
    private static final BlockPos POS = new BlockPos(0, 1, 0);

    @Nullable
    private static PropellerSoundInstance soundAt(ClientWorld world, BlockPos pos) {
        // Every playing sound is cast to PropellerSoundInstance, so the manager must hold no other
        // kind; null means nothing plays for the block entity at pos.
        return Minecraft.getInstance().getSoundManager().getPlaying().stream().map(s -> (PropellerSoundInstance) s)
                .filter(s -> s.blockEntity() == world.client.getBlockEntity(pos)).findFirst().orElse(null);
    }

    @Test
    void aRunningPropellerNearTheCameraLoopsUntilItStopsOrTheViewerLeaves() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, 0.5);
        ClientMain.propeller(world, POS, PropellerType.COPPER, Direction.UP);
        world.tick(5);
        PropellerSoundInstance sound = soundAt(world, POS);
        assertNotNull(sound);
        assertEquals("aeronautics:block.propeller_bearing.small_loop", sound.getLocation().toString());
        assertTrue(sound.isLooping() && sound.getVolume() > 0.01f);

        // The stop distance is the configured range plus STOP_MARGIN; the camera then moves along
        // z to 2 blocks inside it and then to 2 blocks beyond it.
        double stop = CPConfigs.client().soundRange() + SoundMath.STOP_MARGIN;
        world.camera(0.5, 2, stop - 2).tick(3);
        assertNotNull(soundAt(world, POS), "still within the stop range");
        world.camera(0.5, 2, stop + 2).tick(3);
        assertNull(soundAt(world, POS), "stopped beyond the range");
        // The old instance reports itself stopped, not merely missing from the playing list.
        assertTrue(sound.isStopped());

        world.camera(0.5, 3, 0.5).tick(3);
        assertNotNull(soundAt(world, POS), "started again when the viewer comes back");
        // Air replaces the block below the hub, after which the propeller must spin down and fall
        // silent within 100 ticks.
        world.place(POS.below(), Blocks.AIR.defaultBlockState());
        world.tick(100);
        assertNull(soundAt(world, POS), "silent once it has spun down");
    }

    @Test
    void largePropellersUseTheLargeLoop() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, 0.5);
        ClientMain.propeller(world, POS, PropellerType.LARGE, Direction.UP);
        ClientMain.propeller(world, new BlockPos(8, 1, 0), PropellerType.INDUSTRIAL_IRON, Direction.UP);
        world.tick(5);
        // LARGE gets the large loop, while INDUSTRIAL_IRON next to it keeps the small one.
        assertEquals("aeronautics:block.propeller_bearing.large_loop", soundAt(world, POS).getLocation().toString());
        assertEquals("aeronautics:block.propeller_bearing.small_loop", soundAt(world, new BlockPos(8, 1, 0)).getLocation().toString());
    }

    @Test
    void atMostTheCapPlayAndOnlyAMuchNearerOneReplacesTheFarthest() {
        ClientWorld world = new ClientWorld().camera(0.5, 1.5, 0.5);
        int max = CPConfigs.client().maxSounds();
        // Propellers at x = 20, 22 and on up to 20 + 2(max - 1) fill the cap, and with the camera
        // at x 0.5 the last one is the farthest.
        for (int i = 0; i < max; i++) ClientMain.propeller(world, new BlockPos(20 + 2 * i, 1, 0), PropellerType.COPPER, Direction.UP);
        world.tick(5);
        assertEquals(max, PropellerSounds.playingCount());
        BlockPos farthest = new BlockPos(20 + 2 * (max - 1), 1, 0);
        // The extra one stands beyond the farthest, so with the cap full it gets no sound.
        ClientMain.propeller(world, new BlockPos(farthest.getX() + 2, 1, 0), PropellerType.COPPER, Direction.UP);
        world.tick(5);
        assertNull(soundAt(world, farthest.east(2)), "not nearer enough to replace any");
        // At x 4 the new one is about 3.5 blocks away, far more than 1.25 times nearer than the
        // farthest, so it takes that slot and the count stays at the cap.
        ClientMain.propeller(world, new BlockPos(4, 1, 0), PropellerType.COPPER, Direction.UP);
        world.tick(5);
        assertEquals(max, PropellerSounds.playingCount());
        assertNotNull(soundAt(world, new BlockPos(4, 1, 0)));
        assertNull(soundAt(world, farthest), "the farthest made room");
    }

    @Test
    void volumeFollowsTheSpeed() {
        ClientWorld world = new ClientWorld().camera(0.5, 3, 0.5);
        // Placed directly rather than through ClientMain, so the test alone sets the speed on the
        // server entity.
        world.place(POS, CPBlocks.get(PropellerType.COPPER).get().defaultBlockState().setValue(BasePropellerBlock.FACING, Direction.UP));
        float[] volumes = new float[3];
        float[] speeds = {32, 64, 128};
        for (int i = 0; i < 3; i++) {
            ((KineticBlockEntity) world.server.getBlockEntity(POS)).setSpeed(speeds[i]);
            world.tick(3);
            volumes[i] = soundAt(world, POS).getVolume();
        }
        // Doubling the speed from 32 to 64 quadruples the volume.
        assertEquals(4, volumes[1] / volumes[0], 1e-3, "volume grows with the square of the speed");
        // 128 rpm plays as loud as 64, so the volume stops growing at 64.
        assertEquals(volumes[1], volumes[2], 1e-6, "full volume from 64 rpm");
    }

    @Test
    void rangeAndReplacementRules() {
        // Distances are passed squared: at range 32, 32 * 32 lies inside the start range and one
        // more does not.
        assertTrue(SoundMath.withinStartRange(32 * 32, 32));
        assertFalse(SoundMath.withinStartRange(32 * 32 + 1, 32));
        // At range 32 the stop threshold is 40 squared, so STOP_MARGIN works out to 8 here; a
        // distance equal to the threshold does not stop.
        assertFalse(SoundMath.beyondStopRange(40 * 40, 32), "stops only past range + margin");
        assertTrue(SoundMath.beyondStopRange(40 * 40 + 1, 32));
        // The first argument is the newcomer's squared distance and the second the playing one's:
        // 12.6 / 10 = 1.26 passes, while 12.4 / 10 = 1.24 falls short of 1.25.
        assertTrue(SoundMath.replaces(10 * 10, 12.6 * 12.6));
        assertFalse(SoundMath.replaces(10 * 10, 12.4 * 12.4), "must be 1.25 times nearer");
        // These arguments reach the cap, MAX_SIZE_FACTOR.
        assertEquals(SoundMath.MAX_SIZE_FACTOR, SoundMath.sizeFactor(9, 2));
    }
}
