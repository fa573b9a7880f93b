// Part of the stand-in host's client run: the ponder screens, played (the stand-in host's own machinery).
package host.client;

import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Runs Ponder's registration pass, then opens the ponder screen of every item that has scenes:
 * prints the ponder tags the item is in, plays each scene to its end and prints its title, its
 * texts in order and its particles.
 */
public final class PonderRun {
    private PonderRun() {
    }

    public static void run() {
        PonderIndex.registerAll();
        System.out.println("== Ponder");
        int scenes = 0;
        for (ResourceLocation item : PonderIndex.getItemsWithScenes()) {
            System.out.println("  ponder screen of " + item);
            System.out.println("    tags: " + String.join(", ", tags(item)));
            for (PonderScene scene : PonderIndex.buildScenes(item)) {
                int ticks = scene.play();
                scenes++;
                System.out.printf("    \"%s\" (%d ticks, %d particles)%n", scene.getTitle(), ticks, scene.getWorld().getParticles().size());
                scene.getShownTexts().forEach(text -> System.out.println("      - " + text));
            }
        }
        System.out.println("  " + scenes + " scenes played");
    }

    /** The titles of the ponder tags an item is in, as its ponder screen names them. */
    static List<String> tags(ResourceLocation item) {
        return PonderIndex.getTags(item).stream()
                .map(tag -> Component.translatable(PonderIndex.LangAccess.tagKey(item.getNamespace(), tag)).getString())
                .toList();
    }
}
