// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/** Stand-in: the type codecs of generators and biome sources (built-in ones plus RegisterEvent's). */
public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new ConcurrentHashMap<>();
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = add(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = add(Registries.BIOME_SOURCE);

    static {
        CHUNK_GENERATOR.register(ResourceLocation.withDefaultNamespace("noise"), NoiseBasedChunkGenerator.CODEC);
        BIOME_SOURCE.register(ResourceLocation.withDefaultNamespace("fixed"), FixedBiomeSource.CODEC);
        BIOME_SOURCE.register(ResourceLocation.withDefaultNamespace("multi_noise"), MultiNoiseBiomeSource.CODEC);
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        ALL.put(key.location(), r);
        return r;
    }

    /** RegisterEvent's helper: puts {@code value} under {@code id} in the named registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void register(ResourceKey<? extends Registry<?>> registry, ResourceLocation id, Object value) {
        Registry r = ALL.computeIfAbsent(registry.location(), k -> new Registry<>((ResourceKey) registry));
        r.register(id, value);
    }
}
