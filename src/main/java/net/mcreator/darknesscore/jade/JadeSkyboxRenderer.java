/*
 * Draws a custom sky for the world the local player stands in, once per frame after the vanilla
 * sky. onRenderSky resolves the world name through currentWorld, looks up its JadeSky, and then
 * draws each optional layer in a fixed order: skybox cube, sun, moon, ring. Each layer is drawn
 * over the ones before it, since none writes depth. Shader colour, blend and depth mask are global
 * render state, so every draw method sets them itself and restores them before popping its pose.
 */
package net.mcreator.darknesscore.jade;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.mcreator.darknesscore.multiverse.GridMath;
import net.mcreator.darknesscore.multiverse.MultiverseConfig;
import net.mcreator.darknesscore.multiverse.WorldRecord;
import net.mcreator.darknesscore.multiverse.WorldRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Renders a {@link JadeSky}: a cubemap skybox around the camera, textured
 * sun/moon quads and a textured sky ring, drawn on
 * {@code RenderLevelStageEvent.AFTER_SKY}.
 *
 * <p>The skybox cube is drawn with depth-write off so it never occludes
 * terrain. The sun/moon are rotated by {@code -90} degrees about Y and then
 * by {@code timeOfDay * 360} degrees about X; the quad sits at
 * {@code y=100} for the sun and {@code y=-100} for the moon, the moon
 * with mirrored {@code u}.</p>
 */
@EventBusSubscriber(modid = "darknesscore", value = Dist.CLIENT)
public final class JadeSkyboxRenderer {
    private JadeSkyboxRenderer() {}

    /** Skybox cube half-extent. */
    private static final float SKY_D = 100f;
    /**
     * Number of segments in the ring band; each spans 360/96 = 3.75 degrees of arc and 1/96 of the
     * texture's v range.
     */
    private static final int SKY_RING_SEG = 96;

    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent event) {
        // The event is posted once per level stage each frame, so without this filter the layers
        // would be drawn several times.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        if (JadeSkies.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // Later drawing reads mc.level (rain and time of day), so nothing is drawn until both
        // player and level exist.
        if (mc.player == null || mc.level == null) return;
        JadeSky sky = JadeSkies.forWorld(currentWorld(mc.player));
        if (sky == null) return;
        // The layers are independent: any null field just skips that layer.
        if (sky.skybox != null) renderSkybox(event, sky);
        if (sky.sun != null) renderCelestial(event, sky.sun, sky.sunSize, false);
        if (sky.moon != null) renderCelestial(event, sky.moon, sky.moonSize, true);
        if (sky.skyRings != null) renderSkyRings(event, sky);
    }

    /**
     * Returns the world name for the player's dimension and position, or null if none matches.
     */
    @Nullable
    static String currentWorld(LocalPlayer p) {
        ResourceLocation dim = p.level().dimension().location();
        // Cheap namespace check first --- skip slab math for vanilla dims.
        if (!dim.getNamespace().equals("darknesscore")) return null;
        double x = p.getX();
        double z = p.getZ();
        // This is non-null only while an integrated server runs, so on a remote server the
        // registry lookup is skipped and only the grid fallback applies.
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server != null) {
            // Any exception from the registry lookup is dropped, and the grid fallback below is
            // used instead.
            try {
                WorldRecord rec = WorldRegistry.get(server)
                        .slabAt(dim, x, z);
                if (rec != null) return rec.name;
            } catch (Exception ignored) {}
        }
        // Math.floor runs before the int cast so that negative coordinates land in the right cell:
        // -0.5 floors to -1, while a plain cast would give 0.
        int col = GridMath.colOf(
                (int) Math.floor(x), MultiverseConfig.cellSize,
                MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(
                (int) Math.floor(z), MultiverseConfig.cellSize,
                MultiverseConfig.gridOriginZ);
        // Without registry data, only the base world can be recognised: grid cell (0, 0) in the
        // base host dimension.
        if (col == 0 && row == 0
                && dim.equals(MultiverseConfig.baseWorldHost))
            return MultiverseConfig.baseWorldName;
        return null;
    }

    // ---- cubemap skybox ------------------------------------------------ //

    private static void renderSkybox(RenderLevelStageEvent event, JadeSky sky) {
        // NEAREST filtering for the atlas.
        AbstractTexture tex = Minecraft.getInstance().getTextureManager()
                .getTexture(sky.skybox);
        if (tex != null) tex.setFilter(false, false);
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Applies the camera's model-view matrix, so geometry centred on the origin surrounds the
        // viewer and turns with the view.
        pose.mulPose(event.getModelViewMatrix());
        GlStateManager._enableBlend();
        RenderSystem.defaultBlendFunc();
        GlStateManager._depthMask(false);          // never occlude terrain
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sky.skybox);
        // Alpha is capped at 1, so a skyAlpha above 1 draws fully opaque; a value below 1 lets the
        // vanilla sky show through.
        RenderSystem.setShaderColor(sky.skyR, sky.skyG, sky.skyB,
                Math.min(sky.skyAlpha, 1f));
        Matrix4f m = pose.last().pose();
        // Example: the +Y face spans u 1/4..1/2 and v 0..1/3, which is column 1, row 0 of the 4x3
        // atlas.
        float d = SKY_D;
        // Atlas is a 4x3 cross: u in quarters, v in thirds.
        // +Y (top)
        quad(m, -d,  d, -d, 1f/4, 1f/3,  d,  d, -d, 1f/2, 1f/3,
                d,  d,  d, 1f/2, 0f,    -d,  d,  d, 1f/4, 0f);
        // -Y (bottom)
        quad(m, -d, -d, -d, 1f/4, 2f/3, -d, -d,  d, 1f/4, 1f,
                d, -d,  d, 1f/2, 1f,     d, -d, -d, 1f/2, 2f/3);
        // -X
        quad(m, -d, -d,  d, 0f,   2f/3, -d, -d, -d, 1f/4, 2f/3,
                -d,  d, -d, 1f/4, 1f/3, -d,  d,  d, 0f,   1f/3);
        // -Z
        quad(m, -d, -d, -d, 1f/4, 2f/3,  d, -d, -d, 1f/2, 2f/3,
                d,  d, -d, 1f/2, 1f/3,  -d,  d, -d, 1f/4, 1f/3);
        // +X
        quad(m,  d, -d, -d, 1f/2, 2f/3,  d, -d,  d, 3f/4, 2f/3,
                d,  d,  d, 3f/4, 1f/3,   d,  d, -d, 1f/2, 1f/3);
        // +Z
        quad(m,  d, -d,  d, 3f/4, 2f/3, -d, -d,  d, 1f,   2f/3,
                -d,  d,  d, 1f,   1f/3,  d,  d,  d, 3f/4, 1f/3);
        // Restores the shared state so later layers and the rest of the frame are not tinted,
        // blended or kept from writing depth.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        GlStateManager._depthMask(true);
        GlStateManager._disableBlend();
        pose.popPose();
    }

    /** One textured quad with caller-supplied per-corner atlas UVs. */
    private static void quad(Matrix4f m,
            float ax, float ay, float az, float au, float av,
            float bx, float by, float bz, float bu, float bv,
            float cx, float cy, float cz, float cu, float cv,
            float dx, float dy, float dz, float du, float dv) {
        // Each call starts and draws its own buffer, so the cube costs six draw calls.
        BufferBuilder b = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        b.addVertex(m, ax, ay, az).setUv(au, av);
        b.addVertex(m, bx, by, bz).setUv(bu, bv);
        b.addVertex(m, cx, cy, cz).setUv(cu, cv);
        b.addVertex(m, dx, dy, dz).setUv(du, dv);
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    // ---- celestial quads ------------------------------------------------ //

    private static void renderCelestial(RenderLevelStageEvent event,
            ResourceLocation texture, float size, boolean moon) {
        Minecraft mc = Minecraft.getInstance();
        AbstractTexture tex = mc.getTextureManager().getTexture(texture);
        // NEAREST filtering for pixel art.
        if (tex != null) tex.setFilter(false, false);
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.mulPose(event.getModelViewMatrix());
        GlStateManager._enableBlend();
        // Additive colour: result = src * srcAlpha + dst, so black texels add nothing and bright
        // texels brighten the sky behind them; written alpha is the source alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GlStateManager._depthMask(false);
        // Fade with rain through the shader color alpha.
        float partial = event.getPartialTick()
                .getGameTimeDeltaPartialTick(false);
        // Rain level 0 gives full alpha and 1 makes the quad invisible; half rain gives alpha 0.5.
        float fade = 1f - mc.level.getRainLevel(partial);
        RenderSystem.setShaderColor(1f, 1f, 1f, fade);
        // Example: time of day 0 leaves the sun quad at y = +100, straight up; 0.5 turns it 180
        // degrees, so the sun sits below and the moon overhead.
        pose.mulPose(Axis.YP.rotationDegrees(-90f));
        pose.mulPose(Axis.XP.rotationDegrees(
                mc.level.getTimeOfDay(partial) * 360f));
        Matrix4f m = pose.last().pose();
        // The moon sits at the opposite end of the same rotated axis, so the two always stay 180
        // degrees apart.
        float y = moon ? -100f : 100f;
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, texture);
        BufferBuilder b = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Both quads use the same corners, but the moon starts from the opposite corner and runs
        // in the other direction, which mirrors its u.
        if (moon) { // mirrored u
            b.addVertex(m, -size, y, size).setUv(1f, 1f);
            b.addVertex(m, size, y, size).setUv(0f, 1f);
            b.addVertex(m, size, y, -size).setUv(0f, 0f);
            b.addVertex(m, -size, y, -size).setUv(1f, 0f);
        } else {    // natural u
            b.addVertex(m, -size, y, -size).setUv(0f, 0f);
            b.addVertex(m, size, y, -size).setUv(1f, 0f);
            b.addVertex(m, size, y, size).setUv(1f, 1f);
            b.addVertex(m, -size, y, size).setUv(0f, 1f);
        }
        BufferUploader.drawWithShader(b.buildOrThrow());
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        GlStateManager._depthMask(true);
        GlStateManager._disableBlend();
        // This method replaced the blend function, so it is reset to the default alpha blend for
        // later rendering.
        RenderSystem.defaultBlendFunc();
        pose.popPose();
    }

    // ---- sky rings ------------------------------------------------------ //

    private static void renderSkyRings(RenderLevelStageEvent event, JadeSky sky) {
        AbstractTexture tex = Minecraft.getInstance().getTextureManager()
                .getTexture(sky.skyRings);
        if (tex != null) tex.setFilter(false, false);
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.mulPose(event.getModelViewMatrix());
        // Tilt the ring plane about X.
        pose.mulPose(Axis.XP.rotationDegrees(sky.skyRingsTilt));
        GlStateManager._enableBlend();
        // Additive color; alpha channel takes the source alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GlStateManager._depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sky.skyRings);
        Matrix4f m = pose.last().pose();
        // Example: skyRingsSize 1 gives a band from radius 60 to 95, inside the skybox half-extent
        // of 100; size 2 gives 120 to 190.
        float inner = 60f * sky.skyRingsSize;
        float outer = 95f * sky.skyRingsSize;
        for (int i = 0; i < SKY_RING_SEG; i++) {
            // Adjacent segments share their edge angle, so the band closes exactly: segment 95
            // ends at 2 * PI, where segment 0 starts.
            double a0 = 2 * Math.PI * i / SKY_RING_SEG;
            double a1 = 2 * Math.PI * (i + 1) / SKY_RING_SEG;
            // v runs from 0 to 1 once around the whole ring, so the texture's height is wrapped
            // around the full circle.
            float v0 = (float) i / SKY_RING_SEG;
            float v1 = (float) (i + 1) / SKY_RING_SEG;
            float ci0 = (float) Math.cos(a0), si0 = (float) Math.sin(a0);
            float ci1 = (float) Math.cos(a1), si1 = (float) Math.sin(a1);
            // A new buffer is drawn for each segment, which is 96 draw calls per frame for the
            // ring.
            BufferBuilder b = Tesselator.getInstance()
                    .begin(VertexFormat.Mode.QUADS,
                            DefaultVertexFormat.POSITION_TEX);
            // One band segment: u runs inner->outer, v along the ring.
            b.addVertex(m, ci0 * inner, 0f, si0 * inner).setUv(0f, v0);
            b.addVertex(m, ci0 * outer, 0f, si0 * outer).setUv(1f, v0);
            b.addVertex(m, ci1 * outer, 0f, si1 * outer).setUv(1f, v1);
            b.addVertex(m, ci1 * inner, 0f, si1 * inner).setUv(0f, v1);
            BufferUploader.drawWithShader(b.buildOrThrow());
        }
        // The ring set its own blend function and depth mask, so both are restored here, like the
        // other layers do.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        GlStateManager._depthMask(true);
        GlStateManager._disableBlend();
        RenderSystem.defaultBlendFunc();
        pose.popPose();
    }
}
