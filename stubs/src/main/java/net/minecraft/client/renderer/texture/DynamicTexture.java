// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public DynamicTexture(int width, int height, boolean useCalloc) { this(new NativeImage(width, height, useCalloc)); }

    public NativeImage getPixels() { return pixels; }

    public void setPixels(NativeImage image) { if (pixels != null) pixels.close(); pixels = image; }

    public void upload() {}

    @Override public void close() { if (pixels != null) { pixels.close(); pixels = null; } releaseId(); }
}
