// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

/** An image kept in memory as ABGR ints. */
public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) { this.width = width; this.height = height; pixels = new int[width * height]; }

    public void setPixelRGBA(int x, int y, int abgr) { check(x, y); pixels[y * width + x] = abgr; }

    private void check(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
    }

    @Override public void close() { pixels = null; }
}
