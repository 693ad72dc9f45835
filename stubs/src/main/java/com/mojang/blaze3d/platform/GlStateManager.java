// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

/** GL state calls are accepted, nothing is drawn. */
public class GlStateManager {
    public static void _enableBlend() {}
    public static void _disableBlend() {}
    public static void _depthMask(boolean flag) {}

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ZERO }
}
