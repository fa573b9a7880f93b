package com.simibubi.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.createmod.catnip.config.ConfigBase;
import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

/** Rules of the working replacements of Create's and Catnip's helpers that the jobs rest on. */
class LibraryRulesTest {

    @Test
    void voxelShaperTurnsAnUpShapeToEveryFacing() {
        // A plate at the bottom and a post on the +x side of an up-facing shape.
        VoxelShaper shaper = new AllShapes.Builder(Block.box(0, 0, 0, 16, 2, 16)).add(14, 2, 6, 16, 16, 10).forDirectional();
        assertEquals(new AABB(0, 0, 0, 1, 2 / 16.0, 1), shaper.get(Direction.UP).toAabbs().get(0));
        // The plate sits on the side opposite the facing.
        assertEquals(new AABB(0, 0, 14 / 16.0, 1, 1, 1), shaper.get(Direction.NORTH).toAabbs().get(0));
        assertEquals(new AABB(0, 0, 0, 2 / 16.0, 1, 1), shaper.get(Direction.EAST).toAabbs().get(0));
        assertEquals(new AABB(0, 14 / 16.0, 0, 1, 1, 1), shaper.get(Direction.DOWN).toAabbs().get(0));
        // As the blockstate's x 90 then y 270 turn the model: the post on +x ends on the north side.
        assertEquals(new AABB(0, 6 / 16.0, 0, 14 / 16.0, 10 / 16.0, 2 / 16.0), shaper.get(Direction.WEST).toAabbs().get(1));
    }

    @Test
    void voxelShaperTurnsANorthShapeToTheHorizontals() {
        VoxelShaper shaper = new AllShapes.Builder(Block.box(0, 0, 0, 4, 16, 2)).forHorizontal(Direction.NORTH);
        assertEquals(new AABB(14 / 16.0, 0, 0, 1, 1, 4 / 16.0), shaper.get(Direction.EAST).toAabbs().get(0));
        assertEquals(new AABB(12 / 16.0, 0, 14 / 16.0, 1, 1, 1), shaper.get(Direction.SOUTH).toAabbs().get(0));
    }

    @Test
    void lerpedFloatChasesLinearlyAndInterpolates() {
        LerpedFloat value = LerpedFloat.linear().startWithValue(0);
        value.chase(1, 0.25, LerpedFloat.Chaser.LINEAR);
        value.tickChaser();
        value.tickChaser();
        assertEquals(0.5f, value.getValue(), 1e-6);
        assertEquals(0.375f, value.getValue(0.5f), 1e-6);
        for (int i = 0; i < 5; i++) value.tickChaser();
        assertEquals(1f, value.getValue(), 0);
    }

    private static class Counting extends SmartBlockEntity {
        int initialized;
        int lazyTicks;

        Counting() {
            super(new BlockEntityType<>((pos, state) -> null, List.of()), BlockPos.ZERO, Blocks.STONE.defaultBlockState());
            lazyTickRate = 3;
        }

        @Override
        public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        }

        @Override
        public void initialize() {
            initialized++;
        }

        @Override
        public void lazyTick() {
            lazyTicks++;
        }
    }

    @Test
    void smartBlockEntityInitializesOnceAndLazyTicksEveryRate() {
        Counting be = new Counting();
        be.tick();
        assertEquals(0, be.initialized, "no level, no initialize");
        be.setLevel(new ServerLevel());
        for (int i = 0; i < 9; i++) be.tick();
        assertEquals(1, be.initialized);
        // 10 ticks at a rate of 3: lazy ticks on ticks 1, 4, 7 and 10.
        assertEquals(4, be.lazyTicks);
    }

    @Test
    void configValuesAreReadOnlyOnceLoaded() {
        class Config extends ConfigBase {
            final ConfigInt speed = i(16, 0, 256, "speed", "rpm");
            final ConfigFloat scale = f(0.5f, 0, 1, "scale");

            @Override
            public String getName() {
                return "test";
            }
        }
        Config config = new Config();
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        config.registerAll(builder);
        ModConfigSpec spec = builder.build();
        assertThrows(IllegalStateException.class, config.speed::get);
        spec.load(null);
        assertEquals(16, config.speed.get());
        assertEquals(0.5, config.scale.get());
    }
}
