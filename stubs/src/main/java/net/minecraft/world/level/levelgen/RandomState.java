// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Stand-in: the seeded state of a level's generator (just the seed). */
public final class RandomState {
    private final long seed;
    private final Climate.Sampler sampler;

    private RandomState(long seed) { this.seed = seed; this.sampler = new Climate.Sampler(seed); }

    public static RandomState create(ChunkGenerator generator, RegistryAccess access, long seed) { return new RandomState(seed); }
    /** The state for the noise settings of {@code key}. */
    public static RandomState create(RegistryAccess access, ResourceKey<NoiseGeneratorSettings> key, long seed) { return new RandomState(seed); }

    public long seed() { return seed; }
    public Climate.Sampler sampler() { return sampler; }
}
