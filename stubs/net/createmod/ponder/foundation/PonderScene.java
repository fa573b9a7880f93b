// Stand-in for Ponder's PonderScene (small working replacement of the library).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.foundation.instruction.TickingInstruction;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A scene of one storyboard: building records its title, texts (with their lang keys) and
 * instructions in order; {@link #begin()} and {@link #tick()} play them in a fresh {@link PonderLevel}.
 */
public class PonderScene {
    private final String namespace;
    private final List<TickingInstruction> schedule = new ArrayList<>();
    /** Lang key to English text: the header first, then each text in order. */
    private final Map<String, String> lang = new LinkedHashMap<>();
    private String id;
    private String headerKey;
    private int plateX;
    private int plateZ;
    private int plateSize;

    // Playback state, set up by begin().
    private final Map<ElementLink<?>, Object> elements = new HashMap<>();
    private final List<TickingInstruction> active = new ArrayList<>();
    private final List<String> shownTexts = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>();
    private PonderLevel world;
    private WorldSectionElement baseSection;
    private int next;
    private int ticks;

    public PonderScene(String namespace) {
        this.namespace = namespace;
    }

    // ---- building ----

    public void setTitle(String id, String title) {
        this.id = id;
        this.headerKey = langKey("header");
        lang.put(headerKey, title);
    }

    /** Records a text of the scene and returns its lang key. */
    public String addText(String text) {
        String key = langKey("text_" + (lang.size()));
        lang.put(key, text);
        return key;
    }

    private String langKey(String suffix) {
        if (id == null) {
            throw new IllegalStateException("A ponder scene needs its title before its texts");
        }
        return namespace + ".ponder." + id + "." + suffix;
    }

    public void configureBasePlate(int x, int z, int size) {
        plateX = x;
        plateZ = z;
        plateSize = size;
    }

    public int getPlateX() {
        return plateX;
    }

    public int getPlateZ() {
        return plateZ;
    }

    public int getPlateSize() {
        return plateSize;
    }

    public void addInstruction(TickingInstruction instruction) {
        schedule.add(instruction);
    }

    /** Lang key to English text of the title and texts. */
    public Map<String, String> getLang() {
        return lang;
    }

    /** The title as the lang file gives it (the built-in English when the key is missing). */
    public String getTitle() {
        return resolve(headerKey);
    }

    /** The text of a lang key of this scene, through the lang file. */
    public String resolve(String key) {
        String text = Component.translatable(key).getString();
        return text.equals(key) ? lang.getOrDefault(key, key) : text;
    }

    // ---- playback ----

    /** Starts (or restarts) playback in a fresh, empty level. */
    public void begin() {
        world = new PonderLevel();
        baseSection = new WorldSectionElement();
        elements.clear();
        active.clear();
        shownTexts.clear();
        overlays.clear();
        next = 0;
        ticks = 0;
        for (TickingInstruction instruction : schedule) {
            instruction.reset(this);
        }
    }

    /**
     * One tick: starts the next instructions up to and including a blocking one (none while a
     * blocking one runs), ticks the running ones, drops the complete ones, ticks the level.
     * Returns whether the scene has ended.
     */
    public boolean tick() {
        if (isFinished()) {
            return true;
        }
        while (next < schedule.size() && active.stream().noneMatch(TickingInstruction::isBlocking)) {
            active.add(schedule.get(next++));
        }
        for (TickingInstruction instruction : List.copyOf(active)) {
            instruction.tick(this);
        }
        active.removeIf(TickingInstruction::isComplete);
        world.tick();
        ticks++;
        return isFinished();
    }

    /** Plays the whole scene from the start; returns its length in ticks. */
    public int play() {
        begin();
        while (!tick()) {
            if (ticks > 100_000) {
                throw new IllegalStateException("Ponder scene " + id + " does not end");
            }
        }
        return ticks;
    }

    /** Whether every instruction has run and completed. */
    public boolean isFinished() {
        return next >= schedule.size() && active.isEmpty();
    }

    public PonderLevel getWorld() {
        return world;
    }

    public <T> void link(ElementLink<T> link, T element) {
        elements.put(link, element);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T resolve(ElementLink<T> link) {
        return (T) elements.get(link);
    }

    /** The section that showSection adds to. */
    public WorldSectionElement getBaseSection() {
        return baseSection;
    }

    /** Shows a text: it joins the texts shown so far, in order. */
    public void showText(String text) {
        shownTexts.add(text);
    }

    public List<String> getShownTexts() {
        return shownTexts;
    }

    /** The overlay elements (texts, input hints, outlines) visible now. */
    public List<Object> getOverlays() {
        return overlays;
    }
}
