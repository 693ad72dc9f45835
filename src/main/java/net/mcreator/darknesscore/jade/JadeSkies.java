package net.mcreator.darknesscore.jade;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Holder for per-world {@link JadeSky} profiles. Datapack defaults
 * are merged under the config-persisted store (which wins per world).
 */
@EventBusSubscriber(modid = "darknesscore")
public final class JadeSkies {

    private JadeSkies() {}

    /**
     * Always swapped whole for an immutable copy, never edited in place, so readers see either the
     * old map or the new one. Keys are lower-cased world names.
     */
    private static volatile Map<String, JadeSky> SKIES = Map.of();

    /** The Jade skybox for the given world, or null if none is set. */
    @Nullable
    public static JadeSky forWorld(@Nullable String worldName) {
        if (worldName == null) return null;
        // Lower-cased with Locale.ROOT to match the stored keys, so lookups ignore case and the
        // system locale.
        return SKIES.get(worldName.toLowerCase(Locale.ROOT));
    }

    public static boolean isEmpty() { return SKIES.isEmpty(); }

    /** Replace the active map (used by the datapack loader). */
    static void set(Map<String, JadeSky> skies) {
        // Given defaults first, config-store overrides on top.
        Map<String, JadeSky> merged = new HashMap<>(skies);
        // Store entries go in after the given ones, so a stored profile replaces the datapack one
        // for the same world.
        for (JadeSky s : JadeSkyStore.loadAll())
            merged.put(s.world.toLowerCase(Locale.ROOT), s);
        SKIES = Map.copyOf(merged);
    }

    /** Datapack-defined skies, kept separate so the config store can merge fresh over them on edits. */
    private static volatile Map<String, JadeSky> DATAPACK = Map.of();

    /** Re-merge datapack defaults with the current config store (after in-game edits). */
    public static void refreshFromConfig() {
        // Starts from DATAPACK rather than SKIES, so a world dropped from the store falls back to
        // its datapack default.
        Map<String, JadeSky> merged = new HashMap<>(DATAPACK);
        for (JadeSky s : JadeSkyStore.loadAll())
            merged.put(s.world.toLowerCase(Locale.ROOT), s);
        SKIES = Map.copyOf(merged);
        System.out.println("[Jade] Re-merged skies: " + SKIES.size()
                + " (" + DATAPACK.size() + " datapack + config).");
    }

    // =========================================================================
    // Datapack loader
    // =========================================================================

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    private static final class Loader extends SimpleJsonResourceReloadListener {
        private static final Gson GSON = new Gson();

        Loader() { super(GSON, "jade/sky"); }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
            Map<String, JadeSky> loaded = new HashMap<>();
            for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) {
                ResourceLocation fileId = e.getKey();
                try {
                    JsonObject o = e.getValue().getAsJsonObject();
                    // Without a "world" field, the file's id path names the world, e.g.
                    // jade/sky/mars.json gives "mars".
                    String world = o.has("world") ? o.get("world").getAsString() : fileId.getPath();
                    JadeSky sky = JadeSky.fromJson(world, o);
                    // If two files name the same world, whichever is iterated last wins.
                    loaded.put(world.toLowerCase(Locale.ROOT), sky);
                } catch (Exception ex) {
                    System.err.println("[Jade] Failed to load sky '" + fileId + "': " + ex.getMessage());
                }
            }
            // Kept before merging so refreshFromConfig can re-merge over these defaults after
            // later edits.
            DATAPACK = Map.copyOf(loaded);
            set(loaded); // merges under the config store (config wins per world)
            System.out.println("[Jade] Loaded " + loaded.size() + " sky profile(s).");
        }
    }
}
