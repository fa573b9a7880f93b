// Stand-in for Ponder's Selection (small working replacement of the library).
package net.createmod.ponder.api.scene;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** A set of block positions in a scene; add and substract change it in place and return it. */
public final class Selection implements Iterable<BlockPos> {
    private final Set<BlockPos> positions = new LinkedHashSet<>();

    public Selection add(Selection other) {
        positions.addAll(other.positions);
        return this;
    }

    public Selection substract(Selection other) {
        positions.removeAll(other.positions);
        return this;
    }

    public Selection copy() {
        return new Selection().add(this);
    }

    void addPosition(BlockPos pos) {
        positions.add(pos.immutable());
    }

    @Override
    public Iterator<BlockPos> iterator() {
        return positions.iterator();
    }
}
