// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = ResourceLocation.CODEC.dispatch("type",
            s -> BuiltInRegistries.BIOME_SOURCE.getKey(s.codec()), id -> BuiltInRegistries.BIOME_SOURCE.get(id));
    private Set<Holder<Biome>> possible;

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    public synchronized Set<Holder<Biome>> possibleBiomes() {
        // Built once on first call and reused, as in the game, but kept as a mutable LinkedHashSet
        // rather than the game's immutable set.
        if (possible == null) possible = collectPossibleBiomes().collect(Collectors.toCollection(LinkedHashSet::new));
        return possible;
    }
}
