// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Stand-in chunk storage: block states per section, noise biomes per 4x4x4 quart; heightmaps read from the blocks. */
public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final LevelHeightAccessor heightAccessor;
    private final LevelChunkSection[] sections;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor h) {
        this.pos = pos;
        this.heightAccessor = h;
        this.sections = new LevelChunkSection[h.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    @Override public int getHeight() { return heightAccessor.getHeight(); }
    @Override public int getMinBuildHeight() { return heightAccessor.getMinBuildHeight(); }

    public BlockState getBlockState(BlockPos p) { return getBlockState(p.getX(), p.getY(), p.getZ()); }

    public BlockState getBlockState(int x, int y, int z) {
        if (isOutsideBuildHeight(y)) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(y)].getBlockState(x & 15, y & 15, z & 15);
    }

    /** Returns the previous state. Positions outside the build height are ignored (air returned). */
    public BlockState setBlockState(BlockPos p, BlockState state, boolean isMoving) {
        int y = p.getY();
        if (isOutsideBuildHeight(y)) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(y)].setBlockState(p.getX() & 15, y & 15, p.getZ() & 15, state);
    }

    /** The y of the highest block matching {@code type} in column (x, z) (block or local coordinates), or min height - 1. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.matches(getBlockState(x, y, z))) return y;
        }
        return getMinBuildHeight() - 1;
    }

    /** Noise biome at quart coordinates (block >> 2), clamped into this chunk. */
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        int minQ = getMinBuildHeight() >> 2;
        int y = Math.max(minQ, Math.min(qy, minQ + (sections.length << 2) - 1)) - minQ;
        return sections[y >> 2].getNoiseBiome(qx & 3, y & 3, qz & 3);
    }

    public void fillBiomesFromNoise(BiomeSource source, Climate.Sampler sampler) {
        int qx0 = pos.getMinBlockX() >> 2, qz0 = pos.getMinBlockZ() >> 2, qy0 = getMinBuildHeight() >> 2;
        for (int s = 0; s < sections.length; s++)
            for (int y = 0; y < 4; y++)
                for (int z = 0; z < 4; z++)
                    for (int x = 0; x < 4; x++)
                        sections[s].setNoiseBiome(x, y, z, source.getNoiseBiome(qx0 + x, qy0 + (s << 2) + y, qz0 + z, sampler));
    }
}
