// Stand-in for Minecraft's CompoundTag (plain stand-in of the host game).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values; getters give 0 or false for a missing or mistyped key. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }

    public boolean getBoolean(String key) {
        // The game stores booleans as bytes and reads any number here, so putInt(k, 1) then
        // getBoolean(k) is true there but false here, and getInt of a stored boolean gives 1 there
        // but 0 here.
        return values.get(key) instanceof Boolean b && b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
