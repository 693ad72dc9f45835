// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/** Stand-in: a biome carries nothing but its registry id (held by its Holder). */
public final class Biome {
    public static final Codec<Holder<Biome>> CODEC = RegistryAccess.holderCodec(Registries.BIOME, j -> new Biome());
}
