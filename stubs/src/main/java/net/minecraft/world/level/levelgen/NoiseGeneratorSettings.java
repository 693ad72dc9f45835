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

/**
 * Stand-in: the parts of the settings JSON the plain terrain uses (sea level, default block and fluid, noise range)
 * and, as a simplified reading of the surface rule, its first non-bedrock block (null: grass over dirt).
 */
public record NoiseGeneratorSettings(int seaLevel, BlockState defaultBlock, BlockState defaultFluid, int minY, int height, BlockState surface) {
    public static final NoiseGeneratorSettings OVERWORLD = new NoiseGeneratorSettings(63,
            Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState(), -64, 384, null);
    public static final NoiseGeneratorSettings NETHER = new NoiseGeneratorSettings(32,
            Blocks.NETHERRACK.defaultBlockState(), Blocks.LAVA.defaultBlockState(), 0, 128, null);
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = NoiseGeneratorSettings::fromJson;
    /** An id in the noise settings registry, or inline settings. */
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryAccess.holderCodec(Registries.NOISE_SETTINGS, DIRECT_CODEC);

    private static NoiseGeneratorSettings fromJson(JsonElement j) {
        Codec.need(j != null && j.isJsonObject(), "Not an object: " + j);
        JsonObject o = j.getAsJsonObject();
        JsonObject noise = o.has("noise") ? o.getAsJsonObject("noise") : new JsonObject();
        return new NoiseGeneratorSettings(o.has("sea_level") ? o.get("sea_level").getAsInt() : 63,
                state(o, "default_block", "minecraft:stone"), state(o, "default_fluid", "minecraft:water"),
                noise.has("min_y") ? noise.get("min_y").getAsInt() : -64, noise.has("height") ? noise.get("height").getAsInt() : 384,
                surfaceBlock(o.get("surface_rule")));
    }

    private static BlockState surfaceBlock(JsonElement rule) {
        if (rule == null || !rule.isJsonObject() && !rule.isJsonArray()) return null;
        if (rule.isJsonObject() && rule.getAsJsonObject().has("result_state")) {
            BlockState b = state(rule.getAsJsonObject(), "result_state", "minecraft:stone");
            return b.is(Blocks.BEDROCK) ? null : b;
        }
        for (JsonElement e : rule.isJsonArray() ? rule.getAsJsonArray() : rule.getAsJsonObject().asMap().values()) {
            BlockState b = surfaceBlock(e);
            if (b != null) return b;
        }
        return null;
    }

    private static BlockState state(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        String name = e == null ? fallback : e.isJsonObject() ? e.getAsJsonObject().get("Name").getAsString() : e.getAsString();
        return Blocks.byName(name).defaultBlockState();
    }
}
