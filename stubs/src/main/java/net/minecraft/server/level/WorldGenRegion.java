// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.level;

/** Stand-in: the region a chunk is generated in (nothing is read from it). */
public class WorldGenRegion {
}
