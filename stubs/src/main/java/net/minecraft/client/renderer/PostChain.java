// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Matrix4f;

/** A post effect chain read from its JSON; each process() "draws" every pass. */
public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final String name;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
    private final Map<String, int[]> fixedSizes = new HashMap<>();
    private float time, lastStamp;
    private int screenWidth, screenHeight;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        this.screenTarget = screenTarget;
        this.name = location.toString();
        this.screenWidth = screenTarget.viewWidth;
        this.screenHeight = screenTarget.viewHeight;
        JsonObject json = EffectInstance.readJson(resources, location);
        if (json == null) throw new java.io.FileNotFoundException(location.toString());
        try {
            if (json.has("targets")) for (JsonElement e : json.getAsJsonArray("targets")) {
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    String n = o.get("name").getAsString();
                    int[] size = { o.has("width") ? o.get("width").getAsInt() : screenWidth, o.has("height") ? o.get("height").getAsInt() : screenHeight };
                    if (o.has("width")) fixedSizes.put(n, size);
                    addTarget(n, size[0], size[1]);
                } else addTarget(e.getAsString(), screenWidth, screenHeight);
            }
            if (json.has("passes")) for (JsonElement e : json.getAsJsonArray("passes")) parsePass(resources, e.getAsJsonObject());
        } catch (IOException e) {
            throw new IOException("Invalid " + location + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            throw new IOException("Invalid " + location + ": " + e, e);
        }
        resize(screenWidth, screenHeight);
    }

    private void addTarget(String n, int w, int h) throws IOException {
        if (customRenderTargets.containsKey(n)) throw new IOException(n + " is already defined");
        customRenderTargets.put(n, new RenderTarget(w, h, true));
    }

    private RenderTarget target(String n) {
        if (n == null) return null;
        return n.equals("minecraft:main") ? screenTarget : customRenderTargets.get(n);
    }

    private void parsePass(ResourceManager resources, JsonObject o) throws IOException {
        String program = o.get("name").getAsString();
        String in = o.get("intarget").getAsString(), out = o.get("outtarget").getAsString();
        RenderTarget inT = target(in), outT = target(out);
        if (inT == null) throw new IOException("Input target '" + in + "' does not exist");
        if (outT == null) throw new IOException("Output target '" + out + "' does not exist");
        PostPass pass = new PostPass(resources, program, inT, outT, o.has("use_linear_filter") && o.get("use_linear_filter").getAsBoolean());
        passes.add(pass);
        if (o.has("auxtargets")) for (JsonElement e : o.getAsJsonArray("auxtargets")) {
            JsonObject aux = e.getAsJsonObject();
            String id = aux.get("id").getAsString();
            String t = id.endsWith(":depth") ? id.substring(0, id.length() - 6) : id;
            if (target(t) != null) continue;
            ResourceLocation tex = ResourceLocation.parse(id);
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(tex.getNamespace(), "textures/effect/" + tex.getPath() + ".png");
            if (!tex.getNamespace().equals("minecraft") && resources.getResource(file).isEmpty()) throw new IOException("Render target or texture '" + id + "' does not exist");
        }
        if (o.has("uniforms")) for (JsonElement e : o.getAsJsonArray("uniforms")) {
            JsonObject u = e.getAsJsonObject();
            String un = u.get("name").getAsString();
            Uniform uniform = pass.getEffect().getUniform(un);
            if (uniform == null) {
                if (pass.getEffect().builtIn) continue; // the game's own program: its uniforms are not known here
                throw new IOException("Uniform '" + un + "' does not exist for '" + program + "'");
            }
            var vals = u.getAsJsonArray("values");
            float[] v = new float[vals.size()];
            for (int i = 0; i < v.length; i++) v[i] = vals.get(i).getAsFloat();
            uniform.set(v);
        }
    }

    public void resize(int width, int height) {
        screenWidth = screenTarget.width;
        screenHeight = screenTarget.height;
        Matrix4f ortho = new Matrix4f().setOrtho(0f, width, 0f, height, 0.1f, 1000f);
        for (PostPass p : passes) p.setOrthoMatrix(ortho);
        customRenderTargets.forEach((n, t) -> { if (!fixedSizes.containsKey(n)) t.resize(width, height, false); });
    }

    public void process(float partialTick) {
        time += partialTick < lastStamp ? partialTick + 1 - lastStamp : partialTick - lastStamp;
        lastStamp = partialTick;
        while (time > 20f) time -= 20f;
        for (PostPass p : passes) p.process(time / 20f);
    }

    public String getName() { return name; }

    @Override public void close() { passes.forEach(PostPass::close); passes.clear(); customRenderTargets.clear(); }
}
