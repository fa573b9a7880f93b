// Stand-in for Registrate's tags provider (small working replacement of the library).
package com.tterrag.registrate.providers;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Collects the entries of each tag, in the order they were added. */
public class RegistrateTagsProvider {
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new TreeMap<>();

    public void add(TagKey<?> tag, ResourceLocation entry) {
        tags.computeIfAbsent(tag.location(), t -> new LinkedHashSet<>()).add(entry);
    }

    public Map<ResourceLocation, Set<ResourceLocation>> getTags() {
        return Collections.unmodifiableMap(tags);
    }
}
