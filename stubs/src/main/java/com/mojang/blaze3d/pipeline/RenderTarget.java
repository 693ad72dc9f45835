// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.pipeline;

/** An off-screen target; only its size is kept. */
public class RenderTarget {
    public int width, height, viewWidth, viewHeight;

    public RenderTarget(int width, int height, boolean useDepth) { resize(width, height, false); }

    public void resize(int width, int height, boolean clearError) { this.width = viewWidth = width; this.height = viewHeight = height; }

    public void bindWrite(boolean setViewport) {}

}
