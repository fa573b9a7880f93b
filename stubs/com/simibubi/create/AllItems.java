// Stand-in for Create's AllItems (small working replacement of the library).
package com.simibubi.create;

import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;

/** The Create items the mod uses (recipe ingredients, the wrench, the goggles). */
public final class AllItems {
    public static final ItemEntry<Item> COPPER_SHEET = simple("copper_sheet");
    public static final ItemEntry<Item> BRASS_SHEET = simple("brass_sheet");
    public static final ItemEntry<Item> IRON_SHEET = simple("iron_sheet");
    public static final ItemEntry<Item> STURDY_SHEET = simple("sturdy_sheet");
    public static final ItemEntry<Item> PROPELLER = simple("propeller");
    public static final ItemEntry<Item> ELECTRON_TUBE = simple("electron_tube");
    public static final ItemEntry<Item> PRECISION_MECHANISM = simple("precision_mechanism");
    public static final ItemEntry<Item> ANDESITE_ALLOY = simple("andesite_alloy");
    /**
     * The goggles here are a plain Item, unlike in Create, where they are a GogglesItem.
     */
    public static final ItemEntry<Item> GOGGLES = simple("goggles");
    public static final ItemEntry<WrenchItem> WRENCH = Create.REGISTRATE.item("wrench", WrenchItem::new).register();

    private AllItems() {
    }

    private static ItemEntry<Item> simple(String name) {
        return Create.REGISTRATE.item(name, Item::new).register();
    }

    static void init() {
    }
}
