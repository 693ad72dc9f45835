// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.io.Reader;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/** Stand-in: the server's data registries (biomes and noise settings). */
public class RegistryAccess implements HolderLookup.Provider {
    /**
     * Only these six biomes exist in this stub; the game's biome registry holds every vanilla
     * biome.
     */
    private static final String[] VANILLA_BIOMES = {"plains", "desert", "ocean", "forest", "taiga", "nether_wastes"};
    /** The registry access codecs resolve ids in while decoding (the last one loaded). */
    private static volatile RegistryAccess current;
    private final Map<ResourceLocation, Registry<?>> registries = new ConcurrentHashMap<>();

    public static RegistryAccess load(ResourceManager data) {
        RegistryAccess a = new RegistryAccess();
        Registry<Biome> biomes = a.add(Registries.BIOME);
        for (String b : VANILLA_BIOMES) biomes.register(ResourceLocation.withDefaultNamespace(b), new Biome());
        Registry<NoiseGeneratorSettings> noise = a.add(Registries.NOISE_SETTINGS);
        noise.register(ResourceLocation.withDefaultNamespace("overworld"), NoiseGeneratorSettings.OVERWORLD);
        noise.register(ResourceLocation.withDefaultNamespace("nether"), NoiseGeneratorSettings.NETHER);
        current = a;
        if (data != null) {
            // A data-pack biome file only registers its id in this stub, and its JSON is never
            // read; the game decodes the biome's contents.
            readAll(data, "worldgen/biome", (id, json) -> biomes.register(id, new Biome()));
            readAll(data, "worldgen/noise_settings", (id, json) -> noise.register(id, NoiseGeneratorSettings.DIRECT_CODEC.decode(json)));
        }
        return a;
    }

    /** Calls {@code use} with every {@code <dir>/**.json} of the manager, keyed ns:name (a bad file is logged and skipped). */
    public static void readAll(ResourceManager data, String dir, java.util.function.BiConsumer<ResourceLocation, JsonElement> use) {
        for (Map.Entry<ResourceLocation, Resource> e : data.listResources(dir, id -> id.getPath().endsWith(".json")).entrySet()) {
            String p = e.getKey().getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(),
                    p.substring(dir.length() + 1, p.length() - 5));
            try (Reader r = e.getValue().openAsReader()) {
                use.accept(id, JsonParser.parseReader(r));
            } catch (Exception ex) {
                org.slf4j.LoggerFactory.getLogger("Registries").error("Couldn't load {} {}: {}", dir, id, ex.toString());
            }
        }
    }

    public static RegistryAccess current() { return current; }

    /** Codecs resolve ids in this access from now on. */
    public void makeCurrent() { current = this; }

    private <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        registries.put(key.location(), r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key.location()));
    }

    @Override
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<E>> key) {
        return registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    /** A codec reading an id (resolved in {@link #current()}) or an inline value. */
    public static <T> Codec<Holder<T>> holderCodec(ResourceKey<Registry<T>> key, Codec<T> inline) {
        return j -> {
            if (j != null && j.isJsonPrimitive()) {
                ResourceLocation id = ResourceLocation.parse(j.getAsString());
                RegistryAccess a = current;
                Optional<Holder.Reference<T>> h = a == null ? Optional.empty() : a.registryOrThrow(key).getHolder(id);
                return h.orElseThrow(() -> new IllegalArgumentException("Unknown registry key in " + key.location() + ": " + id));
            }
            return Holder.direct(inline.decode(j));
        };
    }
}
