package net.mcreator.darknesscore.multiverse;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps NoiseBasedChunkGenerator and owns exactly the generator's OWN slab; everywhere
 * else is air. Decisions are driven by the REGISTRY: no record -> air; record present ->
 * terrain out to slabRadius + terrainMargin, air beyond.
 */
public class EarthChunkGenerator extends NoiseBasedChunkGenerator {

    /**
     * The host field is saved with the generator, so a reloaded dimension keeps the same host and
     * makes the same registry lookups.
     */
    public static final MapCodec<EarthChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(inst ->
        inst.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings),
            ResourceLocation.CODEC.fieldOf("host").forGetter(g -> g.host)
        ).apply(inst, EarthChunkGenerator::new));

    private final ResourceLocation host;

    public EarthChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings, ResourceLocation host) {
        super(biomeSource, settings);
        this.host = host;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /** [centerX, centerZ, radius] of the OWNED slab at this column, or null if nothing
     *  generates there. This is the whole ownership truth. */
    private double[] slabBox(int x, int z) {
        int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        double cx = GridMath.centerX(col, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        double cz = GridMath.centerZ(row, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        // The base world's own cell is decided from config alone, before the registry is
        // consulted. terrainTypeAt repeats this check and must stay in step with it.
        if (col == 0 && row == 0 && host.equals(MultiverseConfig.baseWorldHost)) {
            return new double[] {cx, cz, (double) MultiverseConfig.baseWorldBorder + MultiverseConfig.terrainMargin};
        }
        WorldRegistry reg = MultiverseHooks.registry();
        if (reg == null) {
            return new double[] {cx, cz, Double.MAX_VALUE}; // no registry yet: permissive
        }
        WorldRecord rec = reg.slabAt(host, x, z);
        if (rec == null) {
            return null; // no record: air
        }
        return new double[] {cx, cz, (double) rec.getBorderRadius() + MultiverseConfig.terrainMargin};
    }

    private boolean isOwnedColumn(int x, int z) {
        double[] box = slabBox(x, z);
        if (box == null) {
            return false;
        }
        // The box is a square, not a circle: the radius is a half-width checked on each axis
        // separately. For example, with radius 216 a column is owned when |dx| <= 216 and |dz| <=
        // 216.
        return Math.abs(x - box[0]) <= box[2] && Math.abs(z - box[1]) <= box[2];
    }

    /** Same decision by chunk bounds (avoids 256 column lookups per chunk). */
    private boolean ownsChunk(ChunkAccess chunk) {
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        // The slab is looked up once, at the chunk's middle block, so a chunk is judged by the
        // cell its centre falls in.
        double[] box = slabBox(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ());
        if (box == null) {
            return false;
        }
        double cx = box[0];
        double cz = box[1];
        double r = box[2];
        // This is an overlap test, not containment: a chunk that touches the square at all counts
        // as owned and is then filled in full. With cx = 0 and r = 100, the chunk spanning 96..111
        // is owned, so columns 101..111 get terrain while isOwnedColumn reports them as unowned.
        return maxX >= cx - r && minX <= cx + r && maxZ >= cz - r && minZ <= cz + r;
    }

    /**
     * The per-slab terrain_type from the registry. The base world's own cell, a missing
     * registry and a missing record all read as "normal".
     *  - normal   -> this generator's own noise settings
     *  - space    -> no terrain is generated
     *  - dry      -> darknesscore:dry noise settings
     *  - water    -> darknesscore:water noise settings
     */
    private String terrainTypeAt(int x, int z) {
        int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        if (col == 0 && row == 0 && host.equals(MultiverseConfig.baseWorldHost)) {
            return "normal";
        }
        WorldRegistry reg = MultiverseHooks.registry();
        if (reg == null) {
            return "normal";
        }
        WorldRecord rec = reg.slabAt(host, x, z);
        return rec == null ? "normal" : rec.getTerrainType();
    }

    /**
     * A terrain type's generator with its own random state, built from the same noise settings, whose
     * router shapes its terrain.
     */
    private record Delegate(NoiseBasedChunkGenerator generator, RandomState randomState) {}

    /** Per-type delegate, built lazily from the noise-settings datapack registry. */
    private final Map<String, Delegate> delegates = new ConcurrentHashMap<>();

    private static final Logger LOGGER = LoggerFactory.getLogger("DarknessCore");
    /** Type names already warned about, so each problem is logged only once. */
    private final Set<String> warned = ConcurrentHashMap.newKeySet();

    private boolean isSpaceAt(int x, int z) {
        return "space".equals(terrainTypeAt(x, z));
    }

    /** The delegate method: null = normal-class terrain (this class's own behaviour). */
    private Delegate delegateFor(String type) {
        // Space also maps to null here, and null otherwise means the normal path. Callers that
        // must build nothing for space check isSpaceAt first.
        if (type == null || type.equals("normal") || type.equals("space")) {
            return null;
        }
        // Only successful builds are cached. Unknown types and failed lookups return null and are
        // looked up again on every call; the warned set only limits the log to one line per type.
        Delegate cached = delegates.get(type);
        if (cached != null) {
            return cached;
        }
        ResourceLocation id = switch (type) {
            case "dry" -> ResourceLocation.fromNamespaceAndPath("darknesscore", "dry");
            case "water" -> ResourceLocation.fromNamespaceAndPath("darknesscore", "water");
            default -> null;
        };
        if (id == null) {
            if (warned.add(type)) {
                LOGGER.warn("[DarknessCore] unknown terrain type '{}' -> using normal", type);
            }
            return null;
        }
        MinecraftServer server = MultiverseHooks.SERVER;
        // Before the server is set, nothing is cached or logged, so the delegate gets built on a
        // later call.
        if (server == null) {
            return null;
        }
        try {
            // orElseThrow fails when the key is not registered; the catch below turns that into
            // the normal fallback.
            ResourceKey<NoiseGeneratorSettings> key = ResourceKey.create(Registries.NOISE_SETTINGS, id);
            Holder<NoiseGeneratorSettings> holder =
                    server.registryAccess().registryOrThrow(Registries.NOISE_SETTINGS)
                            .getHolder(key)
                            .orElseThrow();
            // The delegate shares this generator's biome source; only the noise settings differ.
            Delegate d = new Delegate(new NoiseBasedChunkGenerator(this.getBiomeSource(), holder),
                    RandomState.create(server.registryAccess(), key, server.overworld().getSeed()));
            // Two threads that miss the cache together may each build one. The later put replaces
            // the earlier, and both come from the same inputs.
            delegates.put(type, d);
            LOGGER.info("[DarknessCore] terrain delegate ready: {} -> {}", type, id);
            return d;
        } catch (Exception e) {
            if (warned.add(type)) {
                LOGGER.warn("[DarknessCore] terrain '{}' wants noise settings '{}' but it could not be resolved "
                        + "({}). Falling back to NORMAL. Is {}.json in worldgen/noise_settings/?",
                        type, id, e.toString(), id.getPath());
            }
            return null;
        }
    }

    @Override
    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender,
            StructureManager structureManager, ChunkAccess chunk) {
        // Biomes are filled for every chunk, with no ownership or space check, so air chunks still
        // carry the biomes of their terrain type.
        Delegate d =
                delegateFor(terrainTypeAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ()));
        return d == null ? super.createBiomes(randomState, blender, structureManager, chunk)
                : d.generator().createBiomes(d.randomState(), blender, structureManager, chunk);
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
            StructureManager structureManager, ChunkAccess chunk) {
        // The order matters: ownership, then space, then existing blocks, and only then the
        // delegate. Each early exit returns the chunk untouched.
        if (!ownsChunk(chunk)) {
            return CompletableFuture.completedFuture(chunk);
        }
        if (isSpaceAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ())) {
            return CompletableFuture.completedFuture(chunk); // explicit "space": never noise-filled
        }
        // Sections that already hold blocks keep them; noise is not run over existing terrain.
        if (alreadyHasTerrain(chunk)) {
            return CompletableFuture.completedFuture(chunk);
        }
        Delegate d =
                delegateFor(terrainTypeAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ()));
        return d == null ? super.fillFromNoise(blender, randomState, structureManager, chunk)
                : d.generator().fillFromNoise(blender, d.randomState(), structureManager, chunk);
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        // Unlike fillFromNoise, this does not check alreadyHasTerrain, so the surface still runs
        // over chunks whose noise fill was skipped for holding blocks. applyCarvers behaves the
        // same way.
        if (!ownsChunk(chunk)) {
            return;
        }
        if (isSpaceAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ())) {
            return; // space: no surface layer
        }
        Delegate d =
                delegateFor(terrainTypeAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ()));
        if (d == null) {
            super.buildSurface(region, structureManager, randomState, chunk);
        } else {
            d.generator().buildSurface(region, structureManager, d.randomState(), chunk);
        }
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState,
            BiomeManager biomeManager, StructureManager structureManager,
            ChunkAccess chunk, GenerationStep.Carving step) {
        if (!ownsChunk(chunk)) {
            return;
        }
        if (isSpaceAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ())) {
            return; // space: no carvers
        }
        Delegate d =
                delegateFor(terrainTypeAt(chunk.getPos().getMiddleBlockX(), chunk.getPos().getMiddleBlockZ()));
        if (d == null) {
            super.applyCarvers(region, seed, randomState, biomeManager, structureManager, chunk, step);
        } else {
            d.generator().applyCarvers(region, seed, d.randomState(), biomeManager, structureManager, chunk, step);
        }
    }

    /**
     * Returns true as soon as any section holds a non-air block, and one such section skips noise
     * for the whole chunk. Null sections are ignored.
     */
    private static boolean alreadyHasTerrain(ChunkAccess chunk) {
        for (LevelChunkSection section : chunk.getSections()) {
            if (section != null && !section.hasOnlyAir()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The base height of any column outside the owned slab, or over a space slab, is the MIN build
     * height, never noise, so heightmap queries never report terrain that fillFromNoise will not build.
     */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // Ownership is checked per column here, not per chunk as in fillFromNoise.
        if (!isOwnedColumn(x, z) || isSpaceAt(x, z)) {
            return level.getMinBuildHeight();
        }
        Delegate d =
                delegateFor(terrainTypeAt(x, z));
        return d == null ? super.getBaseHeight(x, z, type, level, randomState)
                : d.generator().getBaseHeight(x, z, type, level, d.randomState());
    }

    /** Same rule at column granularity: outside the slab or over space the caller gets an empty column. */
    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        if (!isOwnedColumn(x, z) || isSpaceAt(x, z)) {
            // The empty state array gives a column with no blocks, starting at the minimum build
            // height.
            return new NoiseColumn(level.getMinBuildHeight(), new BlockState[0]);
        }
        Delegate d =
                delegateFor(terrainTypeAt(x, z));
        return d == null ? super.getBaseColumn(x, z, level, randomState)
                : d.generator().getBaseColumn(x, z, level, d.randomState());
    }
}
