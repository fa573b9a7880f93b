// The stand-in host's client run: the mod's client jobs, printed (the stand-in host's own machinery).
package host.client;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import com.simibubi.create.foundation.item.TooltipModifier;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlock;
import dev.garvotec.createpropellers.client.sound.PropellerSounds;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlockEntity;
import dev.garvotec.createpropellers.content.pitch.PitchScrollValueBehaviour;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlockEntity;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlockEntity;
import dev.garvotec.createpropellers.registry.CPBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The client run: loads the mod as a client, places propellers (each on a creative motor) and a rudder
 * on a server level mirrored by a client level, ticks, and prints what renders, plays, spawns and shows.
 */
public final class ClientMain {
    static final BlockPos COPPER = new BlockPos(0, 1, 0), COAXIAL = new BlockPos(8, 1, 0), MARINE = new BlockPos(0, 1, 8),
            LARGE = new BlockPos(-12, 1, 0), PITCH = new BlockPos(4, 1, -6), RUDDER = new BlockPos(-4, 1, -6);

    static final List<BlockPos> MOTORS = new ArrayList<>();

    private ClientMain() {
    }

    public static void main(String[] args) {
        ClientWorld world = new ClientWorld().camera(0.5, 3, -2);
        build(world);
        world.tick(40);

        System.out.println("== Renderers (visualization off)");
        for (BlockEntity be : world.client.blockEntities()) {
            DrawRecorder draws = world.render(be, 0.5f);
            if (!draws.draws.isEmpty()) System.out.println("  " + name(be) + ": " + partCounts(draws.draws));
        }
        CPPropellerBlockEntity marine = (CPPropellerBlockEntity) world.client.getBlockEntity(MARINE);
        System.out.printf("  marine propeller steered by redstone: tilt %.1f deg%n", marine.getTiltAngleDegrees());
        RudderBlockEntity rudder = (RudderBlockEntity) world.client.getBlockEntity(RUDDER);
        System.out.printf("  rudder steer %d, blade swung %.1f deg: %s%n", rudder.getSteer(), rudder.getBladeAngleDegrees(1),
                world.render(rudder, 1).draws.get(0));

        System.out.println("== Visuals (visualization on)");
        world.visualization(true);
        System.out.println("  renderers drew " + world.frame(0.5f).draws.size() + " models");
        VisualizationManager visuals = VisualizationManager.get(world.client);
        for (BlockEntity be : world.client.blockEntities()) {
            var context = visuals.context(be);
            if (context == null) continue;
            int changes = changes(context.instances());
            world.frame(0.5f);
            int still = changes(context.instances()) - changes;
            world.tick();
            world.frame(0.5f);
            System.out.printf("  %s: %d instances; same frame again rewrote %d, after a tick %d%n", name(be),
                    context.instances().size(), still, changes(context.instances()) - changes - still);
        }
        world.visualization(false);

        System.out.println("== Sounds (" + PropellerSounds.playingCount() + " propeller loops)");
        for (SoundInstance s : Minecraft.getInstance().getSoundManager().getPlaying())
            System.out.printf("  %s at (%.1f, %.1f, %.1f) volume %.3f pitch %.2f%n", s.getLocation(), s.getX(), s.getY(), s.getZ(), s.getVolume(), s.getPitch());

        System.out.println("== Particles over 40 ticks");
        Map<String, Integer> particles = new TreeMap<>();
        for (ClientLevel.Particle p : world.client.particles) particles.merge(p.type().toString(), 1, Integer::sum);
        System.out.println("  " + particles);

        System.out.println("== Goggle tooltips");
        for (BlockPos pos : List.of(COPPER, MARINE, PITCH, RUDDER)) {
            BlockEntity be = world.client.getBlockEntity(pos);
            System.out.println("  " + name(be) + ":");
            lines(goggles(be)).forEach(l -> System.out.println("    " + l));
        }
        System.out.println("== Item tooltip of " + name(world.client.getBlockEntity(COPPER)));
        lines(itemTooltip(new ItemStack(CPBlocks.get(PropellerType.COPPER).get()))).forEach(l -> System.out.println("    " + l));

        System.out.println("== Variable pitch value board");
        VariablePitchPropellerBlockEntity pitch = (VariablePitchPropellerBlockEntity) world.server.getBlockEntity(PITCH);
        // The board is made with a null player and a null hit result, where Create's value box
        // passes the player looking at it and the block face they hit.
        ValueSettingsBoard board = pitchBehaviour(pitch).createBoard(null, null);
        System.out.println("  rows " + lines(board.rows()) + ", 0.." + board.maxValue() + ", reverse 40 shows "
                + board.formatter().format(new ValueSettingsBehaviour.ValueSettings(1, 40)).getString());
        double before = pitch.getThrust();
        choose(pitch, 1, 40);
        world.tick(40);
        VariablePitchPropellerBlockEntity copy = (VariablePitchPropellerBlockEntity) world.client.getBlockEntity(PITCH);
        System.out.printf("  chose reverse 40: stored %d, target pitch %.2f (client %.2f), thrust %.2f -> %.2f%n",
                pitchBehaviour(pitch).getValue(), pitch.targetPitch(), copy.targetPitch(), before, pitch.getThrust());

        System.out.println("== Stopping (motors removed)");
        for (BlockPos motor : MOTORS) world.place(motor, Blocks.AIR.defaultBlockState());
        world.tick(60);
        System.out.println("  sounds playing: " + Minecraft.getInstance().getSoundManager().getPlaying().size());

        PonderRun.run();
    }

    static void build(ClientWorld world) {
        propeller(world, COPPER, PropellerType.COPPER, Direction.UP);
        propeller(world, COAXIAL, PropellerType.COAXIAL_ROTOR, Direction.UP);
        propeller(world, LARGE, PropellerType.LARGE, Direction.UP);
        propeller(world, PITCH, PropellerType.VARIABLE_PITCH, Direction.UP);
        // The marine propeller faces north under water, steered by a redstone block on its east face
        for (int x = -3; x <= 3; x++)
            for (int y = -2; y <= 4; y++)
                for (int z = 3; z <= 8; z++) world.place(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
        propeller(world, MARINE, PropellerType.MARINE, Direction.NORTH);
        world.place(MARINE.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        world.place(RUDDER, CPBlocks.RUDDER.getDefaultState().setValue(RudderBlock.FACING, Direction.NORTH));
        world.place(RUDDER.relative(Direction.NORTH.getClockWise()), Blocks.REDSTONE_BLOCK.defaultBlockState());
    }

    /** A propeller facing {@code facing} with a creative motor on its shaft side. */
    static void propeller(ClientWorld world, BlockPos pos, PropellerType type, Direction facing) {
        world.place(pos, CPBlocks.get(type).get().defaultBlockState().setValue(BasePropellerBlock.FACING, facing));
        MOTORS.add(pos.relative(facing.getOpposite()));
        world.place(pos.relative(facing.getOpposite()), AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(CreativeMotorBlock.FACING, facing));
    }

    static PitchScrollValueBehaviour pitchBehaviour(SmartBlockEntity be) {
        return (PitchScrollValueBehaviour) be.getBehaviour(ScrollValueBehaviour.TYPE);
    }

    /** What the board's packet does: the server's behaviour takes the chosen row and value. */
    static void choose(SmartBlockEntity serverBe, int row, int value) {
        // In Create the value-settings packet passes the sending player and whether Ctrl was held;
        // here the player is null and Ctrl is always false.
        pitchBehaviour(serverBe).setValueSettings(null, new ValueSettingsBehaviour.ValueSettings(row, value), false);
    }

    /** What Create's goggle overlay shows when looking at the block entity. */
    static List<Component> goggles(BlockEntity be) {
        List<Component> tooltip = new ArrayList<>();
        // Create's goggle overlay passes whether the player is sneaking, but here it is always
        // false.
        if (be instanceof IHaveGoggleInformation info) info.addToGoggleTooltip(tooltip, false);
        return tooltip;
    }

    /** The lines Create's tooltip modifier adds to an item's tooltip. */
    static List<Component> itemTooltip(ItemStack stack) {
        List<Component> tooltip = new ArrayList<>();
        TooltipModifier.REGISTRY.get(stack.getItem()).modify(stack, tooltip);
        return tooltip;
    }

    static List<String> lines(List<Component> components) {
        return components.stream().map(Component::getString).toList();
    }

    private static String name(BlockEntity be) {
        return BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()).getPath() + " at " + be.getBlockPos().getX() + "," + be.getBlockPos().getY() + "," + be.getBlockPos().getZ();
    }

    private static String partCounts(List<DrawRecorder.Draw> draws) {
        Map<String, Integer> counts = new TreeMap<>();
        for (DrawRecorder.Draw d : draws) counts.merge(d.model().substring(d.model().lastIndexOf('/') + 1), 1, Integer::sum);
        return counts.toString();
    }

    static int changes(List<?> instances) {
        return instances.stream().mapToInt(i -> ((TransformedInstance) i).changes).sum();
    }
}
