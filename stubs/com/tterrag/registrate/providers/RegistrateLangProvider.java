// Stand-in for Registrate's RegistrateLangProvider (small working replacement of the library).
package com.tterrag.registrate.providers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** Collects the English strings of a mod, sorted by key; a key added twice is an error. */
public class RegistrateLangProvider {
    private final Map<String, String> data = new TreeMap<>();

    public void add(String key, String value) {
        if (data.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** "large_propeller_7x7" gives "Large Propeller 7x7". */
    public static String toEnglishName(String id) {
        return Arrays.stream(id.split("_"))
                .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" "));
    }
}
