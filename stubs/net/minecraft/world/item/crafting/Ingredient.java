// Stand-in for Minecraft's Ingredient (plain stand-in of the host game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** The items a recipe slot accepts. */
public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        return new Ingredient(list);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient rejects every stack here, while the game's empty ingredient matches
        // an empty stack.
        return stack != null && !stack.isEmpty() && items.contains(stack.getItem());
    }

    /** The file form: {"item": id} for one item, an array of those for several. */
    public JsonElement toJson() {
        List<JsonObject> entries = new ArrayList<>();
        for (Item item : items) {
            JsonObject entry = new JsonObject();
            entry.addProperty("item", idOf(item).toString());
            entries.add(entry);
        }
        if (entries.size() == 1) return entries.get(0);
        JsonArray array = new JsonArray();
        entries.forEach(array::add);
        return array;
    }

    public static Ingredient fromJson(JsonElement json) {
        List<Item> list = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject entry = element.getAsJsonObject();
            // Only item entries are read; the game also accepts tag entries, which throw here.
            if (!entry.has("item")) throw new IllegalArgumentException("Unsupported ingredient " + entry);
            list.add(itemOf(entry.get("item").getAsString()));
        }
        return new Ingredient(list);
    }

    static JsonObject resultJson(ItemStack result) {
        JsonObject json = new JsonObject();
        // The count is written even when it is one, which the game's item codec leaves out.
        json.addProperty("count", result.getCount());
        json.addProperty("id", idOf(result.getItem()).toString());
        return json;
    }

    static ItemStack resultFromJson(JsonObject json) {
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        return new ItemStack(itemOf(json.get("id").getAsString()), count);
    }

    static ResourceLocation idOf(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) throw new IllegalStateException("Item is not registered: " + item);
        return id;
    }

    static Item itemOf(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) throw new IllegalArgumentException("Unknown item " + id);
        return BuiltInRegistries.ITEM.get(location);
    }
}
