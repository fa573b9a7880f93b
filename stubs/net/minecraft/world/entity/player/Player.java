// Stand-in for Minecraft's Player (plain stand-in of the host game).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** A player in a game mode; sneaking is the shift key. */
public class Player extends LivingEntity {
    private final GameType gameType;

    public Player(Level level, GameType gameType) {
        super(level);
        this.gameType = gameType;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }
}
