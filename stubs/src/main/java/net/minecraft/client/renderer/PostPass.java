// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Matrix4f;

/** One pass of a post chain: a program drawn as a full-screen quad from one target into another. */
public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    public final RenderTarget inTarget, outTarget;
    private Matrix4f shaderOrthoMatrix = new Matrix4f();

    public PostPass(ResourceManager resources, String name, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        this.effect = new EffectInstance(resources, name);
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    public EffectInstance getEffect() { return effect; }

    public void setOrthoMatrix(Matrix4f m) { shaderOrthoMatrix = m; }

    public void process() {
        effect.safeGetUniform("ProjMat").set(shaderOrthoMatrix);
        effect.safeGetUniform("InSize").set((float) inTarget.width, (float) inTarget.height);
        effect.safeGetUniform("OutSize").set((float) outTarget.width, (float) outTarget.height);
        effect.apply();
        Tesselator.count(4);
        effect.clear();
    }

    @Override public void close() { effect.close(); }
}
