// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

/** Stand-in: the level and the chunk being generated. */
public class WorldGenRegion {
    private final ServerLevel level;
    private final ChunkAccess center;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) { this.level = level; this.center = center; }

    public ServerLevel getLevel() { return level; }
    public ChunkAccess getCenter() { return center; }
    public long getSeed() { return level.getSeed(); }
}
