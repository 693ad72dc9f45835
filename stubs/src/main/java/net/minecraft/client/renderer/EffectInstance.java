// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** A post program read from shaders/program/<name>.json; nothing is compiled. */
public class EffectInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY = new AbstractUniform();
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public EffectInstance(ResourceManager resources, String name) throws IOException {
        ResourceLocation id = ResourceLocation.parse(name);
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "shaders/program/" + id.getPath() + ".json");
        JsonObject json = readJson(resources, file);
        if (json == null) return; // one of the game's own programs: present, with no declared uniforms here
        for (String stage : new String[] { "vertex", "fragment" }) {
            if (!json.has(stage)) throw new IOException("Invalid " + file + ": missing '" + stage + "'");
            ResourceLocation s = ResourceLocation.parse(json.get(stage).getAsString());
            ResourceLocation src = ResourceLocation.fromNamespaceAndPath(s.getNamespace(), "shaders/program/" + s.getPath() + (stage.equals("vertex") ? ".vsh" : ".fsh"));
            if (!s.getNamespace().equals("minecraft") && resources.getResource(src).isEmpty()) throw new FileNotFoundException("Invalid " + file + ": " + src + " not found");
        }
        if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) {
            JsonObject u = e.getAsJsonObject();
            String un = u.get("name").getAsString();
            int count = u.has("count") ? u.get("count").getAsInt() : 1;
            // The uniform's type is ignored and values are not checked against count; the game
            // reads the type to pick an int or float uniform and can reject a value list whose
            // size differs from count.
            Uniform uniform = new Uniform(count);
            if (u.has("values")) {
                JsonArray vals = u.getAsJsonArray("values");
                float[] v = new float[vals.size()];
                for (int i = 0; i < v.length; i++) v[i] = vals.get(i).getAsFloat();
                uniform.set(v);
            }
            uniforms.put(un, uniform);
        }
    }

    /** Null for a missing built-in (minecraft:) file, an IOException for any other missing file. */
    static JsonObject readJson(ResourceManager resources, ResourceLocation file) throws IOException {
        Resource r = resources.getResource(file).orElse(null);
        if (r == null) {
            if (file.getNamespace().equals("minecraft")) return null;
            throw new FileNotFoundException(file.toString());
        }
        try (Reader reader = r.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid " + file + ": " + e.getMessage(), e);
        }
    }

    public Uniform getUniform(String name) { return uniforms.get(name); }

    public AbstractUniform safeGetUniform(String name) { Uniform u = uniforms.get(name); return u != null ? u : DUMMY; }

    /**
     * Binds nothing and uploads no uniforms, unlike the game, which binds the program here.
     */
    public void apply() {}

    public void clear() {}

    @Override public void close() {}
}
