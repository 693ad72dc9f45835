// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** Stand-in: the sampler only carries the world seed. */
    public record Sampler(long seed) {}
}
