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
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Matrix4f;

/** A post effect chain read from its JSON; each process() "draws" every pass. */
public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        this.screenTarget = screenTarget;
        JsonObject json = EffectInstance.readJson(resources, location);
        if (json == null) throw new java.io.FileNotFoundException(location.toString());
        try {
            if (json.has("targets")) for (JsonElement e : json.getAsJsonArray("targets")) {
                // Each entry under targets must be a plain string in this stub; the game also
                // accepts an object giving a name and size, which here fails and is reported as an
                // IOException.
                String n = e.getAsString();
                if (customRenderTargets.containsKey(n)) throw new IOException(n + " is already defined");
                customRenderTargets.put(n, new RenderTarget(screenTarget.viewWidth, screenTarget.viewHeight, true));
            }
            if (json.has("passes")) for (JsonElement e : json.getAsJsonArray("passes")) parsePass(resources, e.getAsJsonObject());
        } catch (IOException e) {
            throw new IOException("Invalid " + location + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            throw new IOException("Invalid " + location + ": " + e, e);
        }
        resize(screenTarget.viewWidth, screenTarget.viewHeight);
    }

    private RenderTarget target(String n) {
        if (n == null) return null;
        return n.equals("minecraft:main") ? screenTarget : customRenderTargets.get(n);
    }

    /**
     * Only name, intarget and outtarget are read; the game also reads a pass's auxiliary targets
     * and uniform values, which this stub ignores.
     */
    private void parsePass(ResourceManager resources, JsonObject o) throws IOException {
        String program = o.get("name").getAsString();
        String in = o.get("intarget").getAsString(), out = o.get("outtarget").getAsString();
        RenderTarget inT = target(in), outT = target(out);
        if (inT == null) throw new IOException("Input target '" + in + "' does not exist");
        if (outT == null) throw new IOException("Output target '" + out + "' does not exist");
        passes.add(new PostPass(resources, program, inT, outT));
    }

    public void resize(int width, int height) {
        Matrix4f ortho = new Matrix4f().setOrtho(0f, width, 0f, height, 0.1f, 1000f);
        for (PostPass p : passes) p.setOrthoMatrix(ortho);
        customRenderTargets.values().forEach(t -> t.resize(width, height, false));
    }

    /**
     * The stub ignores partialTick; the game uses it to advance a time value that it hands to each
     * pass.
     */
    public void process(float partialTick) {
        for (PostPass p : passes) p.process();
    }

    @Override public void close() { passes.forEach(PostPass::close); passes.clear(); customRenderTargets.clear(); }
}
