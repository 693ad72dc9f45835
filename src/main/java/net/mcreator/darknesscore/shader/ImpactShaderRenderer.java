package net.mcreator.darknesscore.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.slf4j.Logger;

/**
 * Renders the "impact" post-effect chain.
 *
 * Uses PostChain.process() with RAW reflection access to PostChain.passes and
 * PostPass.effect (both private). Build AND render failures are isolated + logged —
 * if anything errors the effect disables itself instead of crashing the client.
 *
 * Custom Panel Compositions: set the static {@code COMPOSITION} to show DIFFERENT
 * {@code ShaderParams} in different screen regions during one frame.
 * {@code null} or mode 0 keeps the single full-screen effect. The composition is
 * normalized each frame so every region has params (see {@link PanelComposition}).
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ImpactShaderRenderer {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Written by ImpactPlayback and ScreenShakeShader from client ticks, read here each GUI
     * render.
     */
    public static boolean ACTIVE = false;
    public static ShaderParams CURRENT = new ShaderParams();
    /** A panel composition to render this frame, or null for the normal full-screen effect. */
    public static PanelComposition COMPOSITION = null;

    private static PostChain chain;
    private static int lastW = -1, lastH = -1;

    private static boolean loggedRenderOnce = false;

    // Extra shake offsets, added to the ShakeX/ShakeY uniforms each frame on top of
    // the params' own values (CURRENT itself is left untouched).
    public static float shakeX = 0f, shakeY = 0f;

    /**
     * Null if reflection failed, in which case processCurrentFrame does nothing. If only
     * EFFECT_FIELD is null, the first uniform push throws and the catch disables the effect.
     */
    private static Field PASSES_FIELD, EFFECT_FIELD;
    static {
        try {
            // These names must match the runtime field names of PostChain and PostPass, or the
            // whole effect stays off.
            PASSES_FIELD = PostChain.class.getDeclaredField("passes");
            PASSES_FIELD.setAccessible(true);
            EFFECT_FIELD = PostPass.class.getDeclaredField("effect");
            EFFECT_FIELD.setAccessible(true);
            LOGGER.info("[darknesscore][shader] class loaded, reflection OK");
        } catch (Throwable t) {
            LOGGER.error("[darknesscore][shader] reflection setup FAILED", t);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ACTIVE) return;
        // Flushes batched GUI drawing before the post chain runs over the main target. Flush
        // failures are ignored.
        try { event.getGuiGraphics().flush(); } catch (Throwable ignored) {}
        processCurrentFrame();
    }

    /**
     * Applies the current (or composed) shader params and processes the post chain
     * for ONE frame. Called from the GUI render event (main loop, after the world has
     * rendered). Safe + defensive: any failure disables the effect.
     */
    public static void processCurrentFrame() {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded the frame is skipped but ACTIVE stays set.
        if (mc.level == null || PASSES_FIELD == null) return;
        try {
            ensureChain(mc);
            if (chain == null) return;

            // Read once so every region in this frame uses the same composition.
            PanelComposition comp = COMPOSITION;
            if (comp != null && comp.mode != 0) {
                // normalize() pads or trims comp.panels in place.
                comp.normalize();
                int n = comp.regionCount();
                for (int i = 0; i < n; i++) {
                    pushPanelUniforms(comp, i);
                    // The whole chain runs once per region, so a 3x2 grid costs 6 full chain runs
                    // per frame.
                    chain.process(1.0f);
                }
            } else {
                pushUniforms();
                chain.process(1.0f);
            }

            // Rebind the main target for writing, so later rendering lands on the screen rather
            // than on the chain's last target.
            mc.getMainRenderTarget().bindWrite(false);

            if (!loggedRenderOnce) {
                LOGGER.info("[darknesscore][shader] rendered a frame OK");
                loggedRenderOnce = true;
            }
        } catch (Throwable t) {
            LOGGER.error("[darknesscore][shader] render error, disabling effect", t);
            // The chain is disposed and rebuilt on the next frame that runs with ACTIVE set again.
            ACTIVE = false;
            disposeChain();
        }
    }

    // ---------------- chain management ----------------

    private static void ensureChain(Minecraft mc) {
        RenderTarget main = mc.getMainRenderTarget();
        int w = main.width, h = main.height;
        if (chain == null) {
            // Two location forms are tried in order, and the first that builds is kept.
            chain = tryBuild(mc, main, "shaders/post/impact.json");
            if (chain == null) chain = tryBuild(mc, main, "impact");
            if (chain != null) {
                // lastW/lastH record the size the chain was built for, so a window resize triggers
                // resize() below.
                chain.resize(w, h);
                lastW = w; lastH = h;
            } else {
                // chain stays null, so the build is retried and logged on every frame while
                // ACTIVE.
                LOGGER.error("[darknesscore][shader] could not build post chain by EITHER path form");
            }
        } else if (w != lastW || h != lastH) {
            chain.resize(w, h);
            lastW = w; lastH = h;
        }
    }

    private static PostChain tryBuild(Minecraft mc, RenderTarget main, String path) {
        try {
            PostChain c = new PostChain(mc.getTextureManager(), mc.getResourceManager(), main,
                    ResourceLocation.fromNamespaceAndPath("darknesscore", path));
            LOGGER.info("[darknesscore][shader] post chain BUILT using path '{}'", path);
            return c;
        } catch (Throwable t) {
            LOGGER.warn("[darknesscore][shader] build via path '{}' failed: {}", path, t.toString());
            return null;
        }
    }

    // ---------------- uniforms ----------------

    @SuppressWarnings("unchecked")
    private static void pushUniforms() throws IllegalAccessException {
        // These uniforms are set after applyTo, so their values are the final ones: Bright scaled
        // by time of day, shake offsets added.
        float dayMult = ShaderTimeOfDay.brightnessMult();
        List<PostPass> passes = (List<PostPass>) PASSES_FIELD.get(chain);
        for (PostPass pass : passes) {
            EffectInstance effect = (EffectInstance) EFFECT_FIELD.get(pass);
            CURRENT.applyTo(effect);
            effect.safeGetUniform("Bright").set(CURRENT.Bright * dayMult);
            effect.safeGetUniform("ShakeX").set(CURRENT.ShakeX + shakeX);
            effect.safeGetUniform("ShakeY").set(CURRENT.ShakeY + shakeY);
            // Reset to 0 each frame so a previous composition's mode does not linger in the
            // passes.
            effect.safeGetUniform("PanelMode").set(0f);
        }
    }

    /** Push params + panel region info for one sub-render of a composition. */
    @SuppressWarnings("unchecked")
    private static void pushPanelUniforms(PanelComposition comp, int idx) throws IllegalAccessException {
        float dayMult = ShaderTimeOfDay.brightnessMult();
        ShaderParams pp = comp.panel(idx);
        List<PostPass> passes = (List<PostPass>) PASSES_FIELD.get(chain);
        for (PostPass pass : passes) {
            EffectInstance effect = (EffectInstance) EFFECT_FIELD.get(pass);
            // this panel's params plus the shared shake offsets
            pp.applyTo(effect);
            effect.safeGetUniform("Bright").set(pp.Bright * dayMult);
            effect.safeGetUniform("ShakeX").set(pp.ShakeX + shakeX);
            effect.safeGetUniform("ShakeY").set(pp.ShakeY + shakeY);
            // panel region description
            effect.safeGetUniform("PanelMode").set(comp.mode);
            effect.safeGetUniform("CurrentPanel").set(idx);
            // Clamped to at least 1, matching regionCount(), so the shader never receives a zero
            // count.
            effect.safeGetUniform("PanelCount").set(Math.max(1, comp.wedgeCount));
            effect.safeGetUniform("PanelCenterX").set(comp.centerX);
            effect.safeGetUniform("PanelCenterY").set(comp.centerY);
            effect.safeGetUniform("GridCols").set(Math.max(1, comp.cols));
            effect.safeGetUniform("GridRows").set(Math.max(1, comp.rows));
            effect.safeGetUniform("PanelDivider").set(comp.divider);
            effect.safeGetUniform("PanelRotate").set(comp.rotate);
        }
    }

    private static void disposeChain() {
        if (chain != null) {
            try { chain.close(); } catch (Throwable ignored) {}
            // Resetting the size to -1 ensures the next built chain gets resized.
            chain = null; lastW = lastH = -1;
        }
    }
}
