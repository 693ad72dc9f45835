package net.mcreator.darknesscore.shader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * A "Custom Panel Composition": render several different {@link ShaderParams} into
 * different screen regions in ONE frame.
 *
 * Each region is a separate full post-chain pass with its own shader parameters.
 * The number of regions per frame is set by the mode (1 single / {@code wedgeCount}
 * wedges / {@code cols*rows} grid).
 */
public class PanelComposition {

    // 0 = single full-screen effect, 1 = wedges (polar), 2 = grid cells;
    // sent to the shader as the PanelMode uniform
    public int mode = 0;

    // wedges: polar center + wedge count
    public float centerX = 0.5f;
    /**
     * Wedge centre in 0..1 screen fractions (x=0.5 is mid-width).
     */
    public float centerY = 0.42f;
    public int wedgeCount = 2;

    // grid columns x rows
    public int cols = 2;
    public int rows = 1;

    // layout add-ons: draw a divider line between panels + rotate the whole layout
    public float divider = 0f;
    public float rotate = 0f;

    /** One ShaderParams per region; index = panel id. */
    public List<ShaderParams> panels = new ArrayList<>();

    // ---- derived ----

    /** How many sub-renders this composition needs this frame. */
    public int regionCount() {
        // Counts are clamped to at least 1, so cols=3, rows=0 gives 3 regions.
        if (mode == 1) return Math.max(1, wedgeCount);
        if (mode == 2) return Math.max(1, cols) * Math.max(1, rows);
        return 1;
    }

    /** Params for region {@code i}; never null (empty/invalid slots fall back to defaults). */
    public ShaderParams panel(int i) {
        if (i < 0 || i >= panels.size() || panels.get(i) == null) {
            // A fresh default each call. It is not stored into panels.
            return new ShaderParams();
        }
        return panels.get(i);
    }

    /** Pad or trim the panel list to exactly one entry per region. */
    public void normalize() {
        // Example: a 2x2 grid with 1 panel gains 3 defaults. Switching to fewer regions drops the
        // highest indices for good.
        int need = regionCount();
        while (panels.size() < need) panels.add(new ShaderParams());
        while (panels.size() > need) panels.remove(panels.size() - 1);
    }

    // ================= persistence (named compositions, like shader presets) =================

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Path folder() {
        // Created on every call. A creation failure is ignored here and surfaces when listing or
        // saving.
        Path d = FMLPaths.CONFIGDIR.get().resolve("darknesscore").resolve("shaders").resolve("panels");
        try { Files.createDirectories(d); } catch (Exception ignored) {}
        return d;
    }

    public static List<String> list() {
        List<String> out = new ArrayList<>();
        try (DirectoryStream<Path> s = Files.newDirectoryStream(folder(), "*.json")) {
            for (Path p : s) {
                String n = p.getFileName().toString();
                // The "*.json" filter guarantees the 5-character suffix being stripped.
                out.add(n.substring(0, n.length() - 5));
            }
        } catch (Exception e) {
            LOGGER.warn("[darknesscore][panels] could not list compositions: {}", e.toString());
        }
        Collections.sort(out, String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    public static boolean save(String name, PanelComposition comp) {
        // "My Panel!" becomes "my_panel_". A name that sanitizes to empty writes nothing and
        // returns false.
        String safe = sanitize(name);
        if (safe.isEmpty()) return false;
        // Normalizes the caller's object in place before writing.
        comp.normalize();
        try (Writer w = Files.newBufferedWriter(folder().resolve(safe + ".json"))) {
            GSON.toJson(comp, w);
            LOGGER.info("[darknesscore][panels] saved composition '{}'", safe);
            return true;
        } catch (Exception e) {
            LOGGER.error("[darknesscore][panels] save composition '{}' failed: {}", safe, e.toString());
            return false;
        }
    }

    public static PanelComposition load(String name) {
        Path f = folder().resolve(sanitize(name) + ".json");
        try (Reader r = Files.newBufferedReader(f)) {
            PanelComposition c = GSON.fromJson(r, PanelComposition.class);
            // Gson returns null for an empty file.
            if (c == null) return null;
            // A file without "panels" gets an empty list, and normalize() then fills it with
            // defaults.
            if (c.panels == null) c.panels = new ArrayList<>();
            c.normalize();
            return c;
        } catch (Exception e) {
            LOGGER.error("[darknesscore][panels] load composition '{}' failed: {}", name, e.toString());
            return null;
        }
    }

    public static boolean delete(String name) {
        // True only if a file existed and was removed.
        try { return Files.deleteIfExists(folder().resolve(sanitize(name) + ".json")); }
        catch (Exception e) { return false; }
    }

    public static String sanitize(String name) {
        if (name == null) return "";
        // Different names can map to one file, for example "a b" and "a_b".
        return name.trim().toLowerCase().replaceAll("[^a-z0-9_-]", "_").replaceAll("_+", "_");
    }
}
