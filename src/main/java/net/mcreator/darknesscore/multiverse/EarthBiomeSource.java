package net.mcreator.darknesscore.multiverse;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Per-quart biome picker. For each query, looks up the slab via {@link MultiverseHooks},
 * then picks one of {@code WorldRecord.getBiomes()} deterministically - a slab with a single
 * biome gets that biome everywhere; multi-biome slabs pick per 256-block region. Delegates to
 * the fallback BiomeSource when there is no slab, no biome list or the biome isn't registered.
 *
 * Sampled in quart units (1 quart = 4 blocks); converted via {@code << 2} to block
 * coords before slab lookup.
 */
public class EarthBiomeSource extends BiomeSource {

    /**
     * "fallback" and "host" are the keys read from and written to serialized data.
     */
    public static final MapCodec<EarthBiomeSource> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        BiomeSource.CODEC.fieldOf("fallback").forGetter(s -> s.fallback),
        ResourceLocation.CODEC.fieldOf("host").forGetter(s -> s.host)
    ).apply(inst, EarthBiomeSource::new));

    private final BiomeSource fallback;
    private final ResourceLocation host;

    public EarthBiomeSource(BiomeSource fallback, ResourceLocation host) {
        this.fallback = fallback;
        this.host = host;
    }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Only the fallback's biomes are reported. Biomes that appear only in slab lists are not
        // in this set.
        return fallback.possibleBiomes().stream();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        // Quart to block coordinates: x -3 becomes -12.
        int blockX = x << 2;
        int blockZ = z << 2;
        WorldRegistry reg = MultiverseHooks.registry();
        // Both the registry and the server are needed. Until they are set, every query goes to the
        // fallback.
        MinecraftServer server = MultiverseHooks.SERVER;
        if (reg != null && server != null) {
            // Slabs are looked up in the configured host, whatever level is generating.
            WorldRecord rec = reg.slabAt(host, blockX, blockZ);
            if (rec != null) {
                List<ResourceLocation> biomes = rec.getBiomes();
                if (biomes != null && !biomes.isEmpty()) {
                    // 1-biome slabs hit the fast path in pick(); multi-biome slabs land per region.
                    Holder<Biome> picked = pick(server, biomes, blockX, blockZ);
                    if (picked != null) return picked;
                }
            }
        }
        // The fallback receives the original quart coordinates.
        return fallback.getNoiseBiome(x, y, z, sampler);
    }

    /** Deterministic per-region pick. 1-biome lists collapse to that biome; multi-biome
     *  lists hash the region coords so neighbouring regions vary. */
    private static Holder<Biome> pick(MinecraftServer server,
                                       List<ResourceLocation> biomes, int blockX, int blockZ) {
        int idx;
        if (biomes.size() == 1) {
            idx = 0;
        } else {
            // floorDiv puts negative coordinates in region -1 (block -1 gives -1, not 0), so
            // regions stay 256 blocks wide across zero.
            int rx = Math.floorDiv(blockX, 256);
            int rz = Math.floorDiv(blockZ, 256);
            // floorMod keeps the index non-negative. For example, rx 2, rz -1 with 3 biomes gives
            // 61 % 3 = 1, and rx -1, rz 0 gives floorMod(-31, 3) = 2.
            idx = Math.floorMod(rx * 31 + rz, biomes.size());
        }
        ResourceLocation rl = biomes.get(idx);
        Registry<Biome> registry = server.registryAccess().registryOrThrow(Registries.BIOME);
        Optional<Holder.Reference<Biome>> holder = registry.getHolder(ResourceKey.create(Registries.BIOME, rl));
        // An unregistered id returns null, and the caller then uses the fallback.
        return holder.isPresent() ? holder.get() : null;
    }
}
