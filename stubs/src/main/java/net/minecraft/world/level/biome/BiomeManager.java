// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.biome;

public class BiomeManager {
    public BiomeManager(long biomeZoomSeed) {}
}
