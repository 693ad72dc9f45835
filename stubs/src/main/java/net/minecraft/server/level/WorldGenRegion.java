// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

/** Stand-in: the level and the chunk being generated. */
public class WorldGenRegion {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) { this.level = level; }

    public ServerLevel getLevel() { return level; }
}
