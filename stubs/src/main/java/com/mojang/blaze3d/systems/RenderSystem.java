// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Render state calls are accepted (the fog distances remembered); nothing is drawn. */
public class RenderSystem {
    private static float fogStart = 0f, fogEnd = 1f;

    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }
    public static void setShaderFogStart(float v) { fogStart = v; }
    public static void setShaderFogEnd(float v) { fogEnd = v; }

    public static void defaultBlendFunc() {}
    public static void blendFuncSeparate(GlStateManager.SourceFactor srcRgb, GlStateManager.DestFactor dstRgb, GlStateManager.SourceFactor srcA, GlStateManager.DestFactor dstA) {}

    public static void setShader(Supplier<ShaderInstance> s) {}

    public static void setShaderTexture(int unit, ResourceLocation tex) {}

    public static void setShaderColor(float r, float g, float b, float a) {}
}
