// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

/** GL state calls are accepted and remembered, nothing is drawn. */
public class GlStateManager {
    public static boolean blend, depthMask = true;

    public static void _enableBlend() { blend = true; }
    public static void _disableBlend() { blend = false; }
    public static void _depthMask(boolean flag) { depthMask = flag; }
    public static void _blendFuncSeparate(int srcRgb, int dstRgb, int srcA, int dstA) {}

    public enum SourceFactor { CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_ALPHA_SATURATE, SRC_COLOR, ZERO }

    public enum DestFactor { CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA, ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_COLOR, ZERO }
}
