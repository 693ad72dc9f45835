// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    @Override public void close() { if (pixels != null) { pixels.close(); pixels = null; } }
}
