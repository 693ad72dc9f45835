// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: the parts of the settings JSON the plain terrain uses (sea level, default block and fluid, noise range). */
public record NoiseGeneratorSettings(int seaLevel, BlockState defaultBlock, BlockState defaultFluid, int minY, int height) {
    public static final NoiseGeneratorSettings OVERWORLD = new NoiseGeneratorSettings(63,
            Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState(), -64, 384);
    public static final NoiseGeneratorSettings NETHER = new NoiseGeneratorSettings(32,
            Blocks.NETHERRACK.defaultBlockState(), Blocks.LAVA.defaultBlockState(), 0, 128);
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = NoiseGeneratorSettings::fromJson;
    /** An id in the noise settings registry, or inline settings. */
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryAccess.holderCodec(Registries.NOISE_SETTINGS, DIRECT_CODEC);

    private static NoiseGeneratorSettings fromJson(JsonElement j) {
        Codec.need(j != null && j.isJsonObject(), "Not an object: " + j);
        JsonObject o = j.getAsJsonObject();
        JsonObject noise = o.has("noise") ? o.getAsJsonObject("noise") : new JsonObject();
        return new NoiseGeneratorSettings(o.has("sea_level") ? o.get("sea_level").getAsInt() : 63,
                state(o, "default_block", "minecraft:stone"), state(o, "default_fluid", "minecraft:water"),
                noise.has("min_y") ? noise.get("min_y").getAsInt() : -64, noise.has("height") ? noise.get("height").getAsInt() : 384);
    }

    private static BlockState state(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        String name = e == null ? fallback : e.isJsonObject() ? e.getAsJsonObject().get("Name").getAsString() : e.getAsString();
        return Blocks.byName(name).defaultBlockState();
    }
}
