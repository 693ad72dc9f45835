// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Stand-in terrain: a seeded smooth height per column (around a third of the way up the settings' range) filled with
 * the default block, the default fluid below sea level; the surface puts grass/dirt (sand near water) on stone
 * terrain and bedrock at the bottom.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings)
    ).apply(i, NoiseBasedChunkGenerator::new));
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }

    @Override public int getSeaLevel() { return settings.value().seaLevel(); }
    @Override public int getMinY() { return settings.value().minY(); }
    @Override public int getGenDepth() { return settings.value().height(); }

    /** The y of the top terrain block of column (x, z). */
    protected int terrainTop(int x, int z, RandomState rs) {
        NoiseGeneratorSettings s = settings.value();
        long seed = rs == null ? 0L : rs.seed();
        // The game shapes terrain with density functions; here the top sits a third of the way up
        // plus 4, moved at most 12 by broad and 4 by fine noise, so minY -64 and height 384 give
        // 52 to 84.
        double h = s.minY() + s.height() / 3.0 + 4 + 12 * noise(seed, x / 96.0, z / 96.0) + 4 * noise(seed + 1, x / 24.0, z / 24.0);
        return Math.max(s.minY(), Math.min(s.minY() + s.height() - 1, (int) Math.floor(h)));
    }

    /** Smooth value noise in [-1, 1]. */
    private static double noise(long seed, double x, double z) {
        int ix = (int) Math.floor(x), iz = (int) Math.floor(z);
        double fx = x - ix, fz = z - iz;
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = lattice(seed, ix, iz), b = lattice(seed, ix + 1, iz), c = lattice(seed, ix, iz + 1), d = lattice(seed, ix + 1, iz + 1);
        return (a + (b - a) * fx) + ((c + (d - c) * fx) - (a + (b - a) * fx)) * fz;
    }

    private static double lattice(long seed, int x, int z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return ((h >>> 11) * 0x1.0p-53) * 2 - 1;
    }

    /** The noise state at y of a column whose top terrain block is {@code top}. */
    private BlockState noiseState(int y, int top) {
        NoiseGeneratorSettings s = settings.value();
        if (y <= top) return s.defaultBlock();
        return y < s.seaLevel() ? s.defaultFluid() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                        StructureManager structureManager, ChunkAccess chunk) {
        int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
        int minY = Math.max(chunk.getMinBuildHeight(), getMinY());
        int maxY = Math.min(chunk.getMaxBuildHeight(), getMinY() + getGenDepth());
        for (int x = x0; x < x0 + 16; x++)
            for (int z = z0; z < z0 + 16; z++) {
                int top = terrainTop(x, z, randomState);
                for (int y = minY; y < maxY; y++) {
                    BlockState st = noiseState(y, top);
                    if (!st.isAir()) chunk.setBlockState(new BlockPos(x, y, z), st, false);
                }
            }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        NoiseGeneratorSettings s = settings.value();
        boolean stone = s.defaultBlock().is(Blocks.STONE);
        int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
        for (int x = x0; x < x0 + 16; x++)
            for (int z = z0; z < z0 + 16; z++) {
                int top = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                if (stone && top >= chunk.getMinBuildHeight()) {
                    boolean beach = top < s.seaLevel() + 1;
                    for (int d = 0; d < 4 && top - d > chunk.getMinBuildHeight(); d++) {
                        BlockPos p = new BlockPos(x, top - d, z);
                        if (!chunk.getBlockState(p).equals(s.defaultBlock())) break;
                        // The game picks surface blocks by surface rules; here only stone terrain
                        // gets up to four layers, of the settings' surface block or else grass
                        // over dirt, or sand where the top is at or below sea level.
                        chunk.setBlockState(p, s.surface() != null ? s.surface() : (beach ? Blocks.SAND : d == 0 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState(), false);
                    }
                }
                // A single bedrock layer at the chunk's lowest y, where the game's rules make a
                // ragged floor several layers thick.
                if (!chunk.getBlockState(new BlockPos(x, chunk.getMinBuildHeight(), z)).isAir())
                    chunk.setBlockState(new BlockPos(x, chunk.getMinBuildHeight(), z), Blocks.BEDROCK.defaultBlockState(), false);
            }
    }

    /**
     * Does nothing here; the game cuts caves and canyons in this step.
     */
    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    /** The first free y above the column's top block for {@code type}, before the surface step. */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        NoiseColumn col = getBaseColumn(x, z, level, randomState);
        for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--)
            if (type.matches(col.getBlock(y))) return y + 1;
        return level.getMinBuildHeight();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        int minY = Math.max(level.getMinBuildHeight(), getMinY());
        int maxY = Math.min(level.getMaxBuildHeight(), getMinY() + getGenDepth());
        int top = terrainTop(x, z, randomState);
        BlockState[] states = new BlockState[Math.max(0, maxY - minY)];
        for (int y = minY; y < maxY; y++) states[y - minY] = noiseState(y, top);
        return new NoiseColumn(minY, states);
    }
}
