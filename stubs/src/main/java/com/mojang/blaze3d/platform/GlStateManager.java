// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

/** GL state calls are accepted and remembered, nothing is drawn. */
public class GlStateManager {
    public static boolean blend, depthMask = true;

    public static void _enableBlend() { blend = true; }
    public static void _disableBlend() { blend = false; }
    public static void _depthMask(boolean flag) { depthMask = flag; }

    public enum SourceFactor { ONE, SRC_ALPHA, ZERO }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA, ZERO }
}
