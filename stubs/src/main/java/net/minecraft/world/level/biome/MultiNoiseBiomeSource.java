// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in of "minecraft:multi_noise": its "biomes" list (or "preset") picked per 256-block region, seeded. */
public class MultiNoiseBiomeSource extends BiomeSource {
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = obj -> {
        List<Holder<Biome>> list = new ArrayList<>();
        if (obj.has("biomes")) {
            for (JsonElement e : obj.getAsJsonArray("biomes"))
                list.add(Biome.CODEC.decode(e.isJsonObject() ? e.getAsJsonObject().get("biome") : e));
        } else {
            Codec.need(obj.has("preset"), "No key preset in " + obj);
            list.addAll(preset(ResourceLocation.parse(obj.get("preset").getAsString()), RegistryAccess.current()));
        }
        Codec.need(!list.isEmpty(), "No biomes in " + obj);
        return new MultiNoiseBiomeSource(list);
    };
    private final List<Holder<Biome>> biomes;

    public MultiNoiseBiomeSource(List<Holder<Biome>> biomes) { this.biomes = List.copyOf(biomes); }

    /** Stand-in presets: minecraft:nether and minecraft:overworld (anything else). */
    public static List<Holder<Biome>> preset(ResourceLocation id, RegistryAccess a) {
        String[] names = id.getPath().equals("nether") ? new String[] {"nether_wastes"}
                : new String[] {"plains", "forest", "plains", "desert", "ocean", "taiga"};
        List<Holder<Biome>> out = new ArrayList<>();
        for (String n : names)
            if (a != null) a.registryOrThrow(Registries.BIOME).getHolder(ResourceLocation.withDefaultNamespace(n)).ifPresent(out::add);
        return out;
    }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return biomes.stream(); }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        if (biomes.size() == 1) return biomes.get(0);
        // The game picks biomes by climate; here each 64x64-quart (256-block) square hashes with
        // the seed to a list index, so plains, listed twice in the overworld preset, gets about 2
        // squares in 6.
        long h = (sampler == null ? 0 : sampler.seed()) ^ (Math.floorDiv(x, 64) * 341873128712L + Math.floorDiv(z, 64) * 132897987541L);
        h = (h ^ (h >>> 29)) * 0x5DEECE66DL;
        return biomes.get((int) Math.floorMod(h >>> 16, (long) biomes.size()));
    }
}
