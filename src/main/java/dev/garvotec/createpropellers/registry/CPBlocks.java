/*
 * Registers the mod's propeller blocks and a rudder through the mod's Registrate instance, each
 * with its item, blockstate, item model, pickaxe tag and crafting recipe. Each propeller field
 * calls register with a PropellerType and a recipe callback. register builds the entry and picks
 * the block class, material properties, sound and model folder from the type's family. It then
 * records the entry in BY_TYPE so that get and all can find it by type. Recipe callbacks run
 * later, during data generation, so they can read other entries, including ones that upgrade looks
 * up through get. Calling init triggers the static initializers, which register the blocks in
 * field declaration order.
 */
package dev.garvotec.createpropellers.registry;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.data.BlockStateGen;
import com.simibubi.create.foundation.data.SharedProperties;
import com.simibubi.create.foundation.data.TagGen;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.garvotec.createpropellers.CreatePropellers;
import dev.garvotec.createpropellers.compat.dbw.DbwCompat;
import dev.garvotec.createpropellers.compat.dbw.impl.DbwBlocks;
import dev.garvotec.createpropellers.config.CPStress;
import dev.garvotec.createpropellers.content.PropellerFamily;
import dev.garvotec.createpropellers.content.PropellerType;
import dev.garvotec.createpropellers.content.base.CPPropellerBlock;
import dev.garvotec.createpropellers.content.pitch.VariablePitchPropellerBlock;
import dev.garvotec.createpropellers.content.rudder.RudderBlock;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;

/**
 * Registers every propeller block and the rudder.
 */
public final class CPBlocks {

    /** Unlock criterion name for recipes that use Create's propeller. */
    private static final String HAS_PROPELLER = "has_propeller";

    /**
     * Filled by register during static initialization, so it must stay declared above every entry
     * field. Static fields initialize in textual order, and a map declared below them would still
     * be null when the first register call stores into it. EnumMap keeps its values in
     * PropellerType declaration order, which is the order all returns.
     */
    private static final Map<PropellerType, BlockEntry<? extends CPPropellerBlock>> BY_TYPE =
            new EnumMap<>(PropellerType.class);

    /**
     * Holds only static registrations and is never instantiated.
     */
    private CPBlocks() {
    }

    /**
     * Each entry field below is assigned by register while the class initializes. The lambda
     * passed in is the recipe callback; it runs only when recipes are generated, not at this
     * point.
     */
    public static final BlockEntry<CPPropellerBlock> COPPER_PROPELLER = register(PropellerType.COPPER,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern(" C ")
                    .pattern("CPC")
                    .pattern(" S ")
                    .define('C', AllItems.COPPER_SHEET)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Uses the copper propeller's cross layout with brass sheets instead of copper sheets.
     */
    public static final BlockEntry<CPPropellerBlock> BRASS_PROPELLER = register(PropellerType.BRASS,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern(" B ")
                    .pattern("BPB")
                    .pattern(" S ")
                    .define('B', AllItems.BRASS_SHEET)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Uses all nine grid cells: an open top middle, iron sheets on the sides, the propeller in the
     * centre, and industrial iron blocks on both sides of a shaft in the bottom row.
     */
    public static final BlockEntry<CPPropellerBlock> INDUSTRIAL_IRON_PROPELLER = register(
            PropellerType.INDUSTRIAL_IRON,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("I I")
                    .pattern("IPI")
                    .pattern("BSB")
                    .define('I', AllItems.IRON_SHEET)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .define('B', AllBlocks.INDUSTRIAL_IRON_BLOCK)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Reads INDUSTRIAL_IRON_PROPELLER when the callback runs, not when this field initializes. The
     * recipe is saved under an explicit id, the block name plus _smithing, instead of the default
     * id derived from the result item.
     */
    public static final BlockEntry<CPPropellerBlock> NETHERITE_PROPELLER = register(PropellerType.NETHERITE,
            // Smithing upgrade of the industrial iron propeller.
            (c, p) -> SmithingTransformRecipeBuilder
                    .smithing(
                            Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                            Ingredient.of(INDUSTRIAL_IRON_PROPELLER.get()),
                            Ingredient.of(Items.NETHERITE_INGOT),
                            RecipeCategory.MISC,
                            c.get().asItem())
                    .unlocks("has_netherite_ingot", RegistrateRecipeProvider.has(Items.NETHERITE_INGOT))
                    .save(p, CreatePropellers.asResource(c.getName() + "_smithing")));

    /**
     * Prismarine shards flank a copper sheet above the propeller, with a shaft at the bottom.
     * SUBMARINE_PROPELLER later consumes this block as an ingredient.
     */
    public static final BlockEntry<CPPropellerBlock> MARINE_PROPELLER = register(PropellerType.MARINE,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("HCH")
                    .pattern(" P ")
                    .pattern(" S ")
                    .define('H', Items.PRISMARINE_SHARD)
                    .define('C', AllItems.COPPER_SHEET)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * A one-column recipe that stacks an electron tube over a brass propeller over a precision
     * mechanism. It consumes the finished brass propeller, so owning one is what unlocks it.
     */
    public static final BlockEntry<CPPropellerBlock> VARIABLE_PITCH_PROPELLER = register(
            PropellerType.VARIABLE_PITCH,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("E")
                    .pattern("B")
                    .pattern("M")
                    .define('E', AllItems.ELECTRON_TUBE)
                    .define('B', BRASS_PROPELLER.get())
                    .define('M', AllItems.PRECISION_MECHANISM)
                    .unlockedBy("has_brass_propeller", RegistrateRecipeProvider.has(BRASS_PROPELLER.get()))
                    .save(p));

    /**
     * Starts the large chain. LARGE_PROPELLER_7X7 through 13X13 each upgrade the tier declared
     * just before them, so a 13x13 needs every smaller tier crafted in turn.
     */
    public static final BlockEntry<CPPropellerBlock> LARGE_PROPELLER = register(PropellerType.LARGE,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("BIB")
                    .pattern("IPI")
                    .pattern("BIB")
                    .define('B', AllBlocks.INDUSTRIAL_IRON_BLOCK)
                    .define('I', AllItems.IRON_SHEET)
                    .define('P', INDUSTRIAL_IRON_PROPELLER.get())
                    .unlockedBy("has_industrial_iron_propeller",
                            RegistrateRecipeProvider.has(INDUSTRIAL_IRON_PROPELLER.get()))
                    .save(p));

    /**
     * upgrade receives the previous tier's type, not its entry, and resolves it through get when
     * recipes are generated. With iron sheets as edges and industrial iron blocks as corners, the
     * 7x7 recipe places four iron blocks at the corners, four iron sheets on the sides and a large
     * propeller in the centre.
     */
    public static final BlockEntry<CPPropellerBlock> LARGE_PROPELLER_7X7 = register(
            PropellerType.LARGE_7X7, upgrade(PropellerType.LARGE, AllItems.IRON_SHEET, AllBlocks.INDUSTRIAL_IRON_BLOCK));

    public static final BlockEntry<CPPropellerBlock> LARGE_PROPELLER_9X9 = register(
            PropellerType.LARGE_9X9, upgrade(PropellerType.LARGE_7X7, AllItems.IRON_SHEET, AllBlocks.INDUSTRIAL_IRON_BLOCK));

    public static final BlockEntry<CPPropellerBlock> LARGE_PROPELLER_11X11 = register(
            PropellerType.LARGE_11X11,
            upgrade(PropellerType.LARGE_9X9, AllItems.IRON_SHEET, AllBlocks.INDUSTRIAL_IRON_BLOCK));

    public static final BlockEntry<CPPropellerBlock> LARGE_PROPELLER_13X13 = register(
            PropellerType.LARGE_13X13,
            upgrade(PropellerType.LARGE_11X11, AllItems.IRON_SHEET, AllBlocks.INDUSTRIAL_IRON_BLOCK));

    /**
     * Same cross as the copper propeller but with andesite alloy, and with an electron tube in the
     * bottom slot instead of a shaft.
     */
    public static final BlockEntry<CPPropellerBlock> TAIL_ROTOR = register(PropellerType.TAIL_ROTOR,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern(" A ")
                    .pattern("APA")
                    .pattern(" E ")
                    .define('A', AllItems.ANDESITE_ALLOY)
                    .define('P', AllItems.PROPELLER)
                    .define('E', AllItems.ELECTRON_TUBE)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Andesite casings replace the sheets in the copper propeller's cross layout.
     */
    public static final BlockEntry<CPPropellerBlock> DUCTED_FAN = register(PropellerType.DUCTED_FAN,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern(" C ")
                    .pattern("CPC")
                    .pattern(" S ")
                    .define('C', AllBlocks.ANDESITE_CASING)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Output count 2: a single row of andesite alloy, propeller, andesite alloy yields two drone
     * rotors.
     */
    public static final BlockEntry<CPPropellerBlock> DRONE_ROTOR = register(PropellerType.DRONE_ROTOR,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get(), 2)
                    .pattern("APA")
                    .define('A', AllItems.ANDESITE_ALLOY)
                    .define('P', AllItems.PROPELLER)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * Built from sheets and a precision mechanism without Create's propeller, so it is unlocked by
     * the mechanism instead.
     */
    public static final BlockEntry<CPPropellerBlock> HELICOPTER_ROTOR = register(
            PropellerType.HELICOPTER_ROTOR,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("III")
                    .pattern(" M ")
                    .pattern(" S ")
                    .define('I', AllItems.IRON_SHEET)
                    .define('M', AllItems.PRECISION_MECHANISM)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy("has_precision_mechanism",
                            RegistrateRecipeProvider.has(AllItems.PRECISION_MECHANISM))
                    .save(p));

    /**
     * Same upgrade chain as the large propeller, starting from the helicopter rotor, with iron
     * sheets on the edges and sturdy sheets at the corners.
     */
    public static final BlockEntry<CPPropellerBlock> HELICOPTER_ROTOR_7X7 = register(
            PropellerType.HELICOPTER_ROTOR_7X7, upgrade(PropellerType.HELICOPTER_ROTOR, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> HELICOPTER_ROTOR_9X9 = register(
            PropellerType.HELICOPTER_ROTOR_9X9,
            upgrade(PropellerType.HELICOPTER_ROTOR_7X7, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> HELICOPTER_ROTOR_11X11 = register(
            PropellerType.HELICOPTER_ROTOR_11X11,
            upgrade(PropellerType.HELICOPTER_ROTOR_9X9, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> HELICOPTER_ROTOR_13X13 = register(
            PropellerType.HELICOPTER_ROTOR_13X13,
            upgrade(PropellerType.HELICOPTER_ROTOR_11X11, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    /**
     * Two helicopter rotors stacked around a precision mechanism. Unlocking requires the
     * helicopter rotor, not Create's propeller.
     */
    public static final BlockEntry<CPPropellerBlock> COAXIAL_ROTOR = register(PropellerType.COAXIAL_ROTOR,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("H")
                    .pattern("M")
                    .pattern("H")
                    .define('H', HELICOPTER_ROTOR.get())
                    .define('M', AllItems.PRECISION_MECHANISM)
                    .unlockedBy("has_helicopter_rotor", RegistrateRecipeProvider.has(HELICOPTER_ROTOR.get()))
                    .save(p));

    public static final BlockEntry<CPPropellerBlock> COAXIAL_ROTOR_7X7 = register(
            PropellerType.COAXIAL_ROTOR_7X7, upgrade(PropellerType.COAXIAL_ROTOR, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> COAXIAL_ROTOR_9X9 = register(
            PropellerType.COAXIAL_ROTOR_9X9, upgrade(PropellerType.COAXIAL_ROTOR_7X7, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> COAXIAL_ROTOR_11X11 = register(
            PropellerType.COAXIAL_ROTOR_11X11,
            upgrade(PropellerType.COAXIAL_ROTOR_9X9, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    public static final BlockEntry<CPPropellerBlock> COAXIAL_ROTOR_13X13 = register(
            PropellerType.COAXIAL_ROTOR_13X13,
            upgrade(PropellerType.COAXIAL_ROTOR_11X11, AllItems.IRON_SHEET, AllItems.STURDY_SHEET));

    /**
     * Same stacked layout as the coaxial rotor, but built from brass propellers.
     */
    public static final BlockEntry<CPPropellerBlock> CONTRA_ROTATING_PROPELLER = register(
            PropellerType.CONTRA_ROTATING_PROPELLER,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("B")
                    .pattern("M")
                    .pattern("B")
                    .define('B', BRASS_PROPELLER.get())
                    .define('M', AllItems.PRECISION_MECHANISM)
                    .unlockedBy("has_brass_propeller", RegistrateRecipeProvider.has(BRASS_PROPELLER.get()))
                    .save(p));

    /**
     * Brass sheets fill the top row and both sides. The pusher 5x5 and 7x7 upgrade from this
     * block.
     */
    public static final BlockEntry<CPPropellerBlock> PUSHER_PROPELLER = register(PropellerType.PUSHER_PROPELLER,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("BBB")
                    .pattern("BPB")
                    .pattern(" S ")
                    .define('B', AllItems.BRASS_SHEET)
                    .define('P', AllItems.PROPELLER)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy(HAS_PROPELLER, RegistrateRecipeProvider.has(AllItems.PROPELLER))
                    .save(p));

    /**
     * The pusher chain ends at 7x7 and uses brass sheets on the edges with andesite alloy at the
     * corners.
     */
    public static final BlockEntry<CPPropellerBlock> PUSHER_PROPELLER_5X5 = register(
            PropellerType.PUSHER_PROPELLER_5X5, upgrade(PropellerType.PUSHER_PROPELLER, AllItems.BRASS_SHEET, AllItems.ANDESITE_ALLOY));

    public static final BlockEntry<CPPropellerBlock> PUSHER_PROPELLER_7X7 = register(
            PropellerType.PUSHER_PROPELLER_7X7,
            upgrade(PropellerType.PUSHER_PROPELLER_5X5, AllItems.BRASS_SHEET, AllItems.ANDESITE_ALLOY));

    /**
     * Wraps a marine propeller in copper sheets, with prismarine shards in the top corners.
     */
    public static final BlockEntry<CPPropellerBlock> SUBMARINE_PROPELLER = register(
            PropellerType.SUBMARINE_PROPELLER,
            (c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("HCH")
                    .pattern("CMC")
                    .pattern(" S ")
                    .define('H', Items.PRISMARINE_SHARD)
                    .define('C', AllItems.COPPER_SHEET)
                    .define('M', MARINE_PROPELLER.get())
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy("has_marine_propeller", RegistrateRecipeProvider.has(MARINE_PROPELLER.get()))
                    .save(p));

    /**
     * The submarine chain upgrades with copper sheets on the edges and prismarine shards at the
     * corners.
     */
    public static final BlockEntry<CPPropellerBlock> SUBMARINE_PROPELLER_5X5 = register(
            PropellerType.SUBMARINE_PROPELLER_5X5,
            upgrade(PropellerType.SUBMARINE_PROPELLER, AllItems.COPPER_SHEET, Items.PRISMARINE_SHARD));

    public static final BlockEntry<CPPropellerBlock> SUBMARINE_PROPELLER_7X7 = register(
            PropellerType.SUBMARINE_PROPELLER_7X7,
            upgrade(PropellerType.SUBMARINE_PROPELLER_5X5, AllItems.COPPER_SHEET, Items.PRISMARINE_SHARD));

    /**
     * Registered directly instead of through register, so the rudder is missing from BY_TYPE, get
     * and all and gets no stress impact transform. WATERLOGGED is excluded from the variants, so
     * wet and dry states share one model per facing. In the rotation, a facing whose toYRot is 90
     * gives (90 + 180) % 360 = 270, and one at 270 wraps to 90.
     */
    public static final BlockEntry<RudderBlock> RUDDER = CreatePropellers.registrate()
            .block("rudder", CPBlocks::newRudder)
            .initialProperties(SharedProperties::copperMetal)
            .properties(p -> p.noOcclusion().sound(SoundType.COPPER))
            .transform(TagGen.pickaxeOnly())
            .blockstate((c, p) -> p.getVariantBuilder(c.get())
                    .forAllStatesExcept(state -> ConfiguredModel.builder()
                            .modelFile(p.models().getExistingFile(
                                    CreatePropellers.asResource("block/rudder/block")))
                            // Turns the shared model towards the block's facing, offset by half a turn.
                            .rotationY((int) ((state.getValue(RudderBlock.FACING).toYRot() + 180) % 360))
                            .build(), BlockStateProperties.WATERLOGGED))
            .recipe((c, p) -> ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("CA")
                    .pattern("CS")
                    .pattern("CA")
                    .define('C', AllItems.COPPER_SHEET)
                    .define('A', AllItems.ANDESITE_ALLOY)
                    .define('S', AllBlocks.SHAFT)
                    .unlockedBy("has_copper_sheet", RegistrateRecipeProvider.has(AllItems.COPPER_SHEET))
                    .save(p))
            .item()
            .model((c, p) -> p.withExistingParent(c.getName(),
                    CreatePropellers.asResource("block/rudder/item")))
            .build()
            .register();

    /** Uses the DBW compat block when {@link DbwCompat#isUsable()} reports it usable. */
    private static RudderBlock newRudder(BlockBehaviour.Properties properties) {
        // Evaluated when Registrate calls this factory, not when the RUDDER field initializes.
        if (DbwCompat.isUsable()) {
            return DbwBlocks.rudder(properties);
        }
        return new RudderBlock(properties);
    }

    /** Picks the DBW compat block if usable, otherwise the direct/pitch controlled variant by the type's family. */
    private static CPPropellerBlock newPropeller(BlockBehaviour.Properties properties, PropellerType type) {
        // The compat check takes precedence over the family. When it passes, a pitch-controlled
        // family does not get VariablePitchPropellerBlock from this method; DbwBlocks.propeller
        // receives the type and decides.
        if (DbwCompat.isUsable()) {
            return DbwBlocks.propeller(properties, type);
        }
        // Without the compat, pitchControlled on the family chooses between the two local block
        // classes. Both take the same properties and type.
        return type.family().pitchControlled()
                ? new VariablePitchPropellerBlock(properties, type)
                : new CPPropellerBlock(properties, type);
    }

    /** Block entry of {@code type}; throws on an unregistered type. */
    public static BlockEntry<? extends CPPropellerBlock> get(PropellerType type) {
        // EnumMap returns null for a null key as well as for a missing one, so both cases end in
        // the exception below instead of handing null to callers.
        BlockEntry<? extends CPPropellerBlock> entry = BY_TYPE.get(type);
        // A missing entry means the type was never passed to register or its field has not
        // initialized yet. upgrade relies on this during data generation to fail loudly when given
        // an unregistered smaller tier.
        if (entry == null) {
            throw new IllegalStateException("No block registered for " + type);
        }
        return entry;
    }

    /**
     * Returns a read-only view, not a copy. It shows entries added after the call and rejects
     * modification, and its order follows PropellerType declaration order.
     */
    public static Collection<BlockEntry<? extends CPPropellerBlock>> all() {
        return Collections.unmodifiableCollection(BY_TYPE.values());
    }

    /** Recipe for an upgrade tier: smaller variant in the middle, edge items on the sides, corner items at the corners. */
    private static <B extends Block> NonNullBiConsumer<DataGenContext<Block, B>, RegistrateRecipeProvider> upgrade(
            PropellerType smaller, ItemLike edge, ItemLike corner) {
        // The lookup sits inside the callback, so it runs at recipe generation, after every field
        // is assigned. Each smaller tier passed here is also declared before the field that
        // upgrades it.
        return (c, p) -> {
            Supplier<? extends CPPropellerBlock> previous = get(smaller);
            // Grid: corner items in the four corners, edge items on the four sides and the smaller
            // tier in the centre, giving one item. The unlock name is built from the smaller
            // tier's id, for example has_ followed by the large propeller's id for the first large
            // upgrade.
            ShapedRecipeBuilder.shaped(RecipeCategory.MISC, c.get())
                    .pattern("CEC")
                    .pattern("EPE")
                    .pattern("CEC")
                    .define('C', corner)
                    .define('E', edge)
                    .define('P', previous.get())
                    .unlockedBy("has_" + smaller.id(), RegistrateRecipeProvider.has(previous.get()))
                    .save(p);
        };
    }

    /**
     * Registers the block and its item for {@code type}. Blockstate and item model use the family's
     * shared models under {@code block/<family model id>/}.
     */
    private static BlockEntry<CPPropellerBlock> register(
            PropellerType type,
            NonNullBiConsumer<DataGenContext<Block, CPPropellerBlock>, RegistrateRecipeProvider> recipe) {
        // The family, not the individual type, chooses material properties, sound and model
        // folder, so types in the same family share all three.
        PropellerFamily family = type.family();

        // The factory lambda delays newPropeller until Registrate builds the block and captures
        // type so the block receives its PropellerType. The type's defaultStressImpact is applied
        // through CPStress. The blockstate uses the block model when BASE is true and block_bare
        // when it is false, ignoring waterlogging so wet and dry states share a model.
        BlockEntry<CPPropellerBlock> entry = CreatePropellers.registrate()
                .block(type.id(), (BlockBehaviour.Properties p) -> newPropeller(p, type))
                .initialProperties(initialProperties(family))
                .properties(p -> p.noOcclusion().sound(soundFor(family)))
                .transform(TagGen.pickaxeOnly())
                .transform(CPStress.setImpact(type.defaultStressImpact()))
                .blockstate((c, p) -> BlockStateGen.directionalBlockIgnoresWaterlogged(c, p,
                        state -> p.models().getExistingFile(CreatePropellers.asResource("block/" + family.modelId()
                                + (state.getValue(CPPropellerBlock.BASE) ? "/block" : "/block_bare")))))
                .recipe(recipe)
                .item()
                .model((c, p) -> p.withExistingParent(c.getName(),
                        CreatePropellers.asResource("block/" + family.modelId() + "/item")))
                .build()
                .register();

        // Stored once register returns, so get and all see the entry from the moment its field is
        // assigned. A second register call for the same type would replace the first entry in the
        // map.
        BY_TYPE.put(type, entry);
        return entry;
    }

    /**
     * Keep the grouping in step with soundFor: NETHERITE uses netherite metal, the three
     * copper-based families use copper metal, and every other family uses soft metal.
     */
    private static NonNullSupplier<Block> initialProperties(PropellerFamily family) {
        return switch (family) {
            case NETHERITE -> SharedProperties::netheriteMetal;
            case COPPER, MARINE, SUBMARINE_PROPELLER -> SharedProperties::copperMetal;
            default -> SharedProperties::softMetal;
        };
    }

    /**
     * Same grouping as initialProperties, mapped to block sounds. Any family not listed here falls
     * through to METAL.
     */
    private static SoundType soundFor(PropellerFamily family) {
        return switch (family) {
            case NETHERITE -> SoundType.NETHERITE_BLOCK;
            case COPPER, MARINE, SUBMARINE_PROPELLER -> SoundType.COPPER;
            default -> SoundType.METAL;
        };
    }

    /** Forces class loading. */
    public static void init() {
    }
}
