// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/** The client's copy of the player's level: time and rain mirrored from the server level each client tick. */
public class ClientLevel extends Level {
    private final Level serverLevel;
    private float rainLevel;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType type, Level serverLevel) {
        super(dimension, type, true);
        this.serverLevel = serverLevel;
        mirror();
    }

    /** Stand-in only: copy time and weather from the server's level. */
    public void mirror() {
        if (serverLevel == null) return;
        gameTime = serverLevel.getGameTime();
        rainLevel = serverLevel.getRainLevel(1f);
    }

    @Override public float getRainLevel(float partialTick) { return rainLevel; }

    /** Ticks one entity that is not riding anything (client side). */
    public void tickNonPassenger(Entity entity) { entity.tick(); }

    public void tickEntities() { for (Entity e : getAllEntities()) if (!e.isRemoved()) tickNonPassenger(e); }
}
