// Stand-in for Ponder's SceneBuilder (small working replacement of the library).
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.ParrotElement;
import net.createmod.ponder.api.element.ParrotPose;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.TickingInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** What a storyboard calls to build its scene: each call records instructions in order. */
public class SceneBuilder {
    private final PonderScene scene;
    private final Overlay overlay = new Overlay();
    private final Special special = new Special();
    private final Effects effects = new Effects();

    public SceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    public PonderScene getScene() {
        return scene;
    }

    public void title(String sceneId, String title) {
        scene.setTitle(sceneId, title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        scene.configureBasePlate(xOffset, zOffset, size);
    }

    /** The view is not drawn by this stand-in; its scale has nothing to change. */
    public void scaleSceneView(float factor) {
    }

    /** Holds back the next instructions for the given ticks. */
    public void idle(int ticks) {
        scene.addInstruction(new TickingInstruction(true, ticks));
    }

    public void addInstruction(TickingInstruction instruction) {
        scene.addInstruction(instruction);
    }

    /** Runs the action at this point of the playback. */
    public void addInstruction(Consumer<PonderScene> action) {
        run(action);
    }

    /** The point from which a player's scene counts as watched; the stand-in has no player to record it for. */
    public void markAsFinished() {
    }

    public Overlay overlay() {
        return overlay;
    }

    public Special special() {
        return special;
    }

    public Effects effects() {
        return effects;
    }

    /** Records an action run on the first tick of a non-blocking instruction of the given ticks. */
    protected void timed(int ticks, Consumer<PonderScene> first) {
        scene.addInstruction(new TickingInstruction(false, ticks) {
            @Override
            protected void firstTick(PonderScene s) {
                first.accept(s);
            }
        });
    }

    protected void run(Consumer<PonderScene> action) {
        timed(0, action);
    }

    /** Shows an overlay element while the instruction runs. */
    private void show(Object element, int ticks, Consumer<PonderScene> first) {
        scene.addInstruction(new TickingInstruction(false, ticks) {
            @Override
            protected void firstTick(PonderScene s) {
                first.accept(s);
                s.getOverlays().add(element);
            }

            @Override
            public void tick(PonderScene s) {
                super.tick(s);
                if (isComplete()) {
                    s.getOverlays().remove(element);
                }
            }
        });
    }

    /** Moves something from its place on the first tick by offset, evenly over the ticks. */
    private void move(int ticks, Consumer<PonderScene> firstTick, Consumer<Double> progress) {
        scene.addInstruction(new TickingInstruction(false, ticks) {
            @Override
            protected void firstTick(PonderScene s) {
                firstTick.accept(s);
            }

            @Override
            public void tick(PonderScene s) {
                super.tick(s);
                progress.accept(totalTicks <= 0 ? 1.0 : 1.0 - Math.max(remainingTicks, 0) / (double) totalTicks);
            }
        });
    }

    public class Overlay {
        public TextBuilder showText(int ticks) {
            TextBuilder text = new TextBuilder();
            show(text, ticks, s -> {
                if (text.key != null) {
                    s.showText(s.resolve(text.key));
                }
            });
            return text;
        }

        public InputBuilder showControls(Vec3 point, Pointing direction, int ticks) {
            InputBuilder input = new InputBuilder(point, direction);
            show(input, ticks, s -> { });
            return input;
        }

        public void showScrollInput(Vec3 point, Direction side, int ticks) {
            show("scroll input at " + point + " on " + side, ticks, s -> { });
        }

        /** An outline chasing from one box to the other. */
        public void chaseBoundingBoxOutline(PonderPalette color, AABB from, AABB to, int ticks) {
            show(color + " outline " + from + " -> " + to, ticks, s -> { });
        }
    }

    /** A text overlay; its words become a lang key of the scene. */
    public class TextBuilder {
        private String key;
        private PonderPalette color = PonderPalette.WHITE;
        private Vec3 target;

        public TextBuilder text(String text) {
            key = scene.addText(text);
            return this;
        }

        /** Key frames and placement are for the screen only. */
        public TextBuilder attachKeyFrame() {
            return this;
        }

        public TextBuilder placeNearTarget() {
            return this;
        }

        public TextBuilder pointAt(Vec3 target) {
            this.target = target;
            return this;
        }

        public TextBuilder colored(PonderPalette color) {
            this.color = color;
            return this;
        }

        @Override
        public String toString() {
            return color + " text " + key + " at " + target;
        }
    }

    /** An input hint: a pointer, the action and the item in hand. */
    public static class InputBuilder {
        private final Vec3 point;
        private final Pointing direction;
        private String action = "hold";
        private ItemStack item;

        InputBuilder(Vec3 point, Pointing direction) {
            this.point = point;
            this.direction = direction;
        }

        public InputBuilder rightClick() {
            action = "right-click";
            return this;
        }

        public InputBuilder withItem(ItemStack item) {
            this.item = item;
            return this;
        }

        @Override
        public String toString() {
            return action + (item == null ? "" : " " + item) + " pointing " + direction + " at " + point;
        }
    }

    public class WorldInstructions {
        /** Shows blocks as part of the scene's base section. */
        public void showSection(Selection selection, Direction fadeInDirection) {
            run(s -> s.getBaseSection().merge(selection));
        }

        /** Shows blocks as a section of their own, which can then be moved. */
        public ElementLink<WorldSectionElement> showIndependentSection(Selection selection, Direction fadeInDirection) {
            ElementLink<WorldSectionElement> link = new ElementLink<>();
            run(s -> {
                WorldSectionElement section = new WorldSectionElement();
                section.merge(selection);
                s.link(link, section);
            });
            return link;
        }

        public void showSectionAndMerge(Selection selection, Direction fadeInDirection, ElementLink<WorldSectionElement> link) {
            run(s -> s.resolve(link).merge(selection));
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int ticks) {
            Vec3[] start = new Vec3[1];
            move(ticks, s -> start[0] = s.resolve(link).getAnimatedOffset(),
                    done -> scene.resolve(link).setAnimatedOffset(start[0].add(offset.scale(done))));
        }

        /** Applies the function to every block of the selection (air stays air). */
        public void modifyBlocks(Selection selection, UnaryOperator<BlockState> function, boolean spawnParticles) {
            run(s -> {
                PonderLevel level = s.getWorld();
                for (BlockPos pos : selection) {
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir()) {
                        level.setBlockAndUpdate(pos, function.apply(state));
                    }
                }
            });
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> function, boolean spawnParticles) {
            Selection one = new Selection();
            one.addPosition(pos);
            modifyBlocks(one, function, spawnParticles);
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> action) {
            run(s -> {
                BlockEntity be = s.getWorld().getBlockEntity(pos);
                if (type.isInstance(be)) {
                    action.accept(type.cast(be));
                }
            });
        }

        /** Edits the saved data of each block entity of the type in the selection and loads it back. */
        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> action) {
            run(s -> {
                PonderLevel level = s.getWorld();
                for (BlockPos pos : selection) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (type.isInstance(be)) {
                        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
                        action.accept(tag);
                        be.loadWithComponents(tag, level.registryAccess());
                    }
                }
            });
        }

        public void destroyBlock(BlockPos pos) {
            run(s -> s.getWorld().destroyBlock(pos, false));
        }

        protected void forEachBlockEntity(Selection selection, Consumer<BlockEntity> action) {
            run(s -> {
                for (BlockPos pos : selection) {
                    BlockEntity be = s.getWorld().getBlockEntity(pos);
                    if (be != null) {
                        action.accept(be);
                    }
                }
            });
        }
    }

    public class Special {
        public ElementLink<ParrotElement> createBirb(Vec3 location, Supplier<? extends ParrotPose> pose) {
            ElementLink<ParrotElement> link = new ElementLink<>();
            run(s -> s.link(link, new ParrotElement(location)));
            return link;
        }

        public void moveParrot(ElementLink<ParrotElement> link, Vec3 offset, int ticks) {
            Vec3[] start = new Vec3[1];
            move(ticks, s -> start[0] = s.resolve(link).getPosition(),
                    done -> scene.resolve(link).setPosition(start[0].add(offset.scale(done))));
        }

        /** The stand-in's scenes are not drawn, so a hidden parrot looks the same. */
        public void hideElement(ElementLink<ParrotElement> link, Direction fadeOutDirection) {
        }
    }

    public class Effects {
        public void indicateRedstone(BlockPos pos) {
            show("redstone at " + pos, 10, s -> { });
        }
    }
}
