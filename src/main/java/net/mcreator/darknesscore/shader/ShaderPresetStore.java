package net.mcreator.darknesscore.shader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Load/save shader sequences.
 *
 * Presets can come from two places, merged in the list:
 *  - Asset presets  — `assets/darknesscore/shaders/*.json`, shipped built-ins.
 *    Accessed via Minecraft's ResourceManager. These are READ-ONLY.
 *  - User presets   — `<configdir>/darknesscore/shaders/*.json`, saved by the user.
 *    Take precedence over asset presets on load when names collide.
 *
 * A file holds either a full sequence (`{"frames":[...]}`) or a single frame's params
 * (wrapped on load).
 */
public class ShaderPresetStore {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String ASSET_DIR = "shaders";

    /** The preset save/load folder under the config folder (created if missing). */
    public static Path folder() {
        // A failure to create the folder is swallowed. Callers then hit the IO error themselves
        // and handle it in their own catch.
        Path dir = FMLPaths.CONFIGDIR.get().resolve("darknesscore").resolve("shaders");
        try { Files.createDirectories(dir); } catch (Exception ignored) {}
        return dir;
    }

    /** All preset names — shipped (assets) plus user saves (config), deduped, sorted. */
    public static List<String> list() {
        // A name present in both assets and config appears once. The final sort makes insertion
        // order irrelevant.
        Set<String> out = new LinkedHashSet<>();
        out.addAll(listAssets());
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(folder(), "*.json")) {
            for (Path p : ds) {
                String n = p.getFileName().toString();
                // The "*.json" glob guarantees the 5-character ".json" suffix being cut off here.
                out.add(n.substring(0, n.length() - 5));
            }
        } catch (Exception e) {
            LOGGER.warn("[darknesscore][shader] could not list config presets: {}", e.toString());
        }
        List<String> sorted = new ArrayList<>(out);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        return sorted;
    }

    /** Discover asset-shipped presets via Minecraft's ResourceManager. Returns names only
     *  (no `.json`). Any exception yields whatever was collected so far. */
    private static List<String> listAssets() {
        List<String> out = new ArrayList<>();
        try {
            Minecraft mc = Minecraft.getInstance();
            // With no client or resource manager, this returns an empty list instead of throwing.
            if (mc == null) return out;
            ResourceManager rm = mc.getResourceManager();
            if (rm == null) return out;
            String prefix = ASSET_DIR + "/";
            // listResources returns a Map keyed by location; the filter keeps only our namespace,
            // json files under shaders/, and no nested folders.
            Map<ResourceLocation, Resource> found = rm.listResources(ASSET_DIR,
                    loc -> loc.getNamespace().equals("darknesscore")
                            && loc.getPath().endsWith(".json")
                            && loc.getPath().startsWith(prefix)
                            && !loc.getPath().substring(prefix.length()).contains("/"));
            // For example, darknesscore:shaders/glitch.json becomes "glitch".
            for (ResourceLocation loc : found.keySet()) {
                String p = loc.getPath();
                String n = p.substring(prefix.length());
                out.add(n.substring(0, n.length() - 5));
            }
        } catch (Exception e) {
            LOGGER.warn("[darknesscore][shader] could not list asset presets: {}", e.toString());
        }
        return out;
    }

    /** Load a preset as a sequence. Looks in user config first (takes precedence over
     *  asset-shipped), then asset-shipped via ResourceManager. Accepts a full sequence
     *  (`{"frames": [...]}`) or a lone frame's params (wrapped as a 1-frame sequence).
     *  Returns null if not found either place. */
    public static ShaderSequence loadSequence(String name) {
        // The name goes through the same sanitize as saveSequence, so "My Preset" finds
        // my_preset.json. The config copy is checked before any asset.
        Path f = folder().resolve(sanitize(name) + ".json");
        if (Files.exists(f)) {
            try (Reader reader = Files.newBufferedReader(f)) {
                JsonElement el = JsonParser.parseReader(reader);
                return parseSequence(el);
            } catch (Exception e) {
                // A config file that fails to parse does not end the lookup; an asset preset with
                // the same name can still be returned.
                LOGGER.error("[darknesscore][shader] load config preset '{}' failed: {}", name, e.toString());
                // fall through to assets
            }
        }
        ShaderSequence fromAsset = loadAssetSequence(name);
        if (fromAsset != null) return fromAsset;
        LOGGER.error("[darknesscore][shader] preset '{}' not found in config or assets", name);
        return null;
    }

    /** Fetch an asset-shipped preset from `assets/darknesscore/shaders/<name>.json`. */
    private static ShaderSequence loadAssetSequence(String name) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return null;
            ResourceManager rm = mc.getResourceManager();
            if (rm == null) return null;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("darknesscore",
                    ASSET_DIR + "/" + sanitize(name) + ".json");
            Optional<Resource> opt = rm.getResource(id);
            if (opt.isEmpty()) return null;
            try (Reader reader = opt.get().openAsReader()) {
                JsonElement el = JsonParser.parseReader(reader);
                return parseSequence(el);
            }
        } catch (Exception e) {
            LOGGER.error("[darknesscore][shader] load asset preset '{}' failed: {}", name, e.toString());
            return null;
        }
    }

    /** Parse JSON that's either a ShaderSequence (object with "frames") or a ShaderParams. */
    private static ShaderSequence parseSequence(JsonElement el) {
        // The presence of a "frames" key decides the format. A sequence with null or empty frames
        // becomes one default frame, never null, unlike fromJson.
        if (el.isJsonObject() && el.getAsJsonObject().has("frames")) {
            ShaderSequence seq = GSON.fromJson(el, ShaderSequence.class);
            return (seq == null || seq.frames == null || seq.frames.isEmpty()) ? ShaderSequence.single(new ShaderParams()) : seq;
        }
        ShaderParams p = GSON.fromJson(el, ShaderParams.class);
        return ShaderSequence.single(p == null ? new ShaderParams() : p);
    }

    /** Save a preset sequence to the config folder; true on success. Asset presets can't be overwritten. */
    public static boolean saveSequence(String name, ShaderSequence seq) {
        String safe = sanitize(name);
        // sanitize returns "" only for null or blank input, and those names are rejected.
        if (safe.isEmpty()) return false;
        // An existing config file with this name is overwritten. A save that shares an asset
        // preset's name shadows that asset in loadSequence.
        try (Writer w = Files.newBufferedWriter(folder().resolve(safe + ".json"))) {
            GSON.toJson(seq, w);
            LOGGER.info("[darknesscore][shader] saved preset '{}'", safe);
            return true;
        } catch (Exception e) {
            LOGGER.error("[darknesscore][shader] save preset '{}' failed: {}", safe, e.toString());
            return false;
        }
    }

    /** Save a single static frame as a preset. */
    public static boolean save(String name, ShaderParams params) {
        return saveSequence(name, ShaderSequence.single(params));
    }

    /** Load a preset's FIRST frame as static params. */
    public static ShaderParams load(String name) {
        // This returns the loaded first frame's params object itself. A preset that cannot be
        // found gives null.
        ShaderSequence seq = loadSequence(name);
        if (seq == null || seq.frames == null || seq.frames.isEmpty()) return null;
        return seq.frames.get(0).params;
    }

    /** Serialize a sequence to a pretty-printed JSON string. */
    public static String toJson(ShaderSequence seq) {
        return GSON.toJson(seq);
    }

    /** Parse a sequence from JSON text. Accepts either a full sequence or a single-frame
     *  params object (wrapped). Returns null on invalid input. */
    public static ShaderSequence fromJson(String json) {
        try {
            JsonElement el = JsonParser.parseString(json);
            // Unlike parseSequence, a sequence without frames yields null here rather than a
            // default frame.
            if (el.isJsonObject() && el.getAsJsonObject().has("frames")) {
                ShaderSequence seq = GSON.fromJson(el, ShaderSequence.class);
                return (seq == null || seq.frames == null || seq.frames.isEmpty()) ? null : seq;
            }
            ShaderParams p = GSON.fromJson(el, ShaderParams.class);
            return p == null ? null : ShaderSequence.single(p);
        } catch (Exception e) {
            return null;
        }
    }

    /** Delete a preset file. Returns true on success. */
    public static boolean delete(String name) {
        // Only the config file is removed. An asset preset with the same name still lists and
        // loads. This returns false when no config file existed.
        try { return Files.deleteIfExists(folder().resolve(sanitize(name) + ".json")); }
        catch (Exception e) { return false; }
    }

    /** Normalise a preset name to a safe filename. */
    public static String sanitize(String name) {
        if (name == null) return "";
        // For example, "My  Preset!" becomes "my__preset_" and then "my_preset_". Dots and slashes
        // become "_", so the result stays a single file name inside the folder.
        return name.trim().toLowerCase().replaceAll("[^a-z0-9_-]", "_").replaceAll("_+", "_");
    }
}
