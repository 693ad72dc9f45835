// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Loads every {@code <root>/<ns>/<directory>/**.json} as ns:name and hands them to {@link #apply}. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("SimpleJsonResourceReloadListener");
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : manager.listResources(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
            String p = e.getKey().getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(),
                    p.substring(directory.length() + 1, p.length() - 5));
            try (Reader r = e.getValue().openAsReader()) {
                JsonElement json = gson.fromJson(r, JsonElement.class);
                if (json == null) throw new IllegalStateException("empty file");
                out.put(id, json);
            } catch (Exception ex) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, e.getKey(), ex.toString());
            }
        }
        return out;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /** Stand-in: prepare and apply at once. */
    public void reloadNow(ResourceManager manager) {
        // Both steps run at once on the calling thread, while the game prepares in the background
        // and applies later.
        apply(prepare(manager, ProfilerFiller.EMPTY), manager, ProfilerFiller.EMPTY);
    }
}
