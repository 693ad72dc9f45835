// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/** Stand-in: a dimension's type id and generator, as in {@code data/<ns>/dimension/<id>.json}. */
public record LevelStem(ResourceLocation type, ChunkGenerator generator) {
    public static final MapCodec<LevelStem> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.fieldOf("type").forGetter(LevelStem::type),
            ChunkGenerator.CODEC.fieldOf("generator").forGetter(LevelStem::generator)).apply(i, LevelStem::new));
    public static final Codec<LevelStem> CODEC = MAP_CODEC.codec();

    /** minecraft:overworld and minecraft:the_nether, then every dimension JSON (a file can replace a built-in one). */
    public static Map<ResourceLocation, LevelStem> loadAll(ResourceManager data, RegistryAccess access) {
        // Made current first so that MultiNoiseBiomeSource's codec can resolve presets while the
        // dimension files decode.
        access.makeCurrent();
        Map<ResourceLocation, LevelStem> out = new LinkedHashMap<>();
        out.put(ResourceLocation.withDefaultNamespace("overworld"), builtIn("overworld", "overworld", access));
        out.put(ResourceLocation.withDefaultNamespace("the_nether"), builtIn("the_nether", "nether", access));
        // A file with a built-in id replaces that entry but keeps its first place in the map.
        if (data != null) RegistryAccess.readAll(data, "dimension", (id, json) -> out.put(id, CODEC.decode(json)));
        return out;
    }

    private static LevelStem builtIn(String type, String settings, RegistryAccess access) {
        ResourceLocation s = ResourceLocation.withDefaultNamespace(settings);
        return new LevelStem(ResourceLocation.withDefaultNamespace(type), new NoiseBasedChunkGenerator(
                new MultiNoiseBiomeSource(MultiNoiseBiomeSource.preset(s, access)),
                access.registryOrThrow(Registries.NOISE_SETTINGS).getHolder(s).orElseThrow()));
    }
}
