// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public abstract class ChunkGenerator {
    public static final Codec<ChunkGenerator> CODEC = ResourceLocation.CODEC.dispatch("type",
            g -> BuiltInRegistries.CHUNK_GENERATOR.getKey(g.codec()), id -> BuiltInRegistries.CHUNK_GENERATOR.get(id));
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public BiomeSource getBiomeSource() { return biomeSource; }

    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender,
                                                       StructureManager structureManager, ChunkAccess chunk) {
        // Runs on the calling thread and returns an already completed future, where the game fills
        // biomes on a background executor.
        chunk.fillBiomesFromNoise(biomeSource, randomState.sampler());
        return CompletableFuture.completedFuture(chunk);
    }

    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                                 StructureManager structureManager, ChunkAccess chunk);

    public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);

    public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                                      StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);

    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState);

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public abstract int getGenDepth();

    /** Stand-in: generates a fresh chunk of {@code level} (biomes, noise, surface, carvers). */
    public final void generate(ServerLevel level, ChunkAccess chunk) {
        RandomState rs = level.getChunkSource().randomState();
        StructureManager structures = new StructureManager();
        WorldGenRegion region = new WorldGenRegion();
        createBiomes(rs, Blender.empty(), structures, chunk).join();
        fillFromNoise(Blender.empty(), rs, structures, chunk).join();
        buildSurface(region, structures, rs, chunk);
        applyCarvers(region, rs.seed(), rs, new BiomeManager(rs.seed()), structures, chunk, GenerationStep.Carving.AIR);
    }
}
