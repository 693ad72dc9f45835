// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states (null = air) and 4x4x4 noise biomes; coordinates are local. */
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[64];
    private int nonAir;

    public BlockState getBlockState(int x, int y, int z) {
        BlockState s = states[(y << 8) | (z << 4) | x];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = (y << 8) | (z << 4) | x;
        BlockState old = states[i];
        if (state != null && state.isAir()) state = null;
        if (old == null && state != null) nonAir++;
        if (old != null && state == null) nonAir--;
        states[i] = state;
        return old == null ? Blocks.AIR.defaultBlockState() : old;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }

    /**
     * In this stub a biome that was never set gives null, whereas the game's section starts with
     * every quart filled with a default biome.
     */
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) { return biomes[(qy << 4) | (qz << 2) | qx]; }

    public void setNoiseBiome(int qx, int qy, int qz, Holder<Biome> biome) { biomes[(qy << 4) | (qz << 2) | qx] = biome; }
}
