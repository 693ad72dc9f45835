// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The client of the integrated game: player and level copies, screens, input, and the frame (GUI only). */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window(1280, 720, 2);
    private final RenderTarget mainRenderTarget = new RenderTarget(1280, 720, true);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands clientCommands = new Commands();
    private ResourceManager resourceManager;
    private TextureManager textureManager = new TextureManager(null);
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private boolean debugOverlay;
    private volatile double mouseX, mouseY;
    private List<String> lastFrameText = List.of();

    /**
     * Creates the client on the first call here; the game's getInstance only returns the instance
     * its constructor set at startup.
     */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // ---- stand-in start, tick, frame ----

    /** Stand-in only: the client joins the integrated server as the given player. */
    public static void boot(MinecraftServer server, ServerPlayer player, boolean window, Path gameDir) {
        Minecraft mc = getInstance();
        mc.server = server;
        mc.serverPlayer = player;
        mc.resourceManager = ResourceManager.open("assets", gameDir);
        mc.textureManager = new TextureManager(mc.resourceManager);
        if (window) mc.window.open(mc, "Minecraft 1.21.1 (stand-in) - Darkness Core");
        mc.mirror();
    }

    /** Stand-in only: forget the client (closes the window) so a later boot starts clean. */
    public static void reset() {
        Minecraft mc = instance;
        instance = null;
        Screen.modifiers = 0;
        if (mc == null) return;
        mc.window.close();
        mc.options.keyMappings.forEach(KeyMapping::reset);
        mc.textureManager.close();
    }

    /** Stand-in only: the client commands' dispatcher (RegisterClientCommandsEvent fills it). */
    public Commands clientCommands() { return clientCommands; }

    /** Stand-in only: one client tick. */
    public void clientTick() {
        mirror();
        // Queued tasks run only here, at the start of a tick; the game's execute can run a task at
        // once when called on the game thread.
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (level != null) level.tickEntities();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Copies the server player (place, rotation, dimension, permission, game mode) and its level's time. */
    private void mirror() {
        if (server == null || serverPlayer == null) return;
        ServerPlayer sp = server.getPlayerList().getPlayer(serverPlayer.getUUID());
        if (sp == null) return;
        serverPlayer = sp;
        var serverLevel = sp.level();
        if (level == null || !level.dimension().equals(serverLevel.dimension()))
            level = new ClientLevel(serverLevel.dimension(), serverLevel.dimensionType(), serverLevel);
        else level.mirror();
        if (player == null) player = new LocalPlayer(level, sp.getScoreboardName());
        player.mirror(sp, level);
    }

    /** Stand-in only: one frame: fog and AFTER_SKY (no world is drawn), the HUD, the open screen, the window. */
    public void renderFrame() {
        Tesselator.startFrame();
        float[] fog = { 0.75f, 0.85f, 1f };
        if (level != null && player != null) {
            Camera cam = gameRenderer.getMainCamera();
            cam.setup(player, false, 1f);
            if (!level.dimensionType().hasSkyLight()) fog = new float[] { 0.2f, 0.03f, 0.03f };
            var color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(cam, 1.0, fog[0], fog[1], fog[2]));
            fog = new float[] { color.getRed(), color.getGreen(), color.getBlue() };
            float far = options.renderDistance * 16f;
            var fogEvent = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(cam, 1.0, far * 0.75f, far));
            RenderSystem.setShaderFogStart(fogEvent.isCanceled() ? fogEvent.getNearPlaneDistance() : far * 0.75f);
            RenderSystem.setShaderFogEnd(fogEvent.isCanceled() ? fogEvent.getFarPlaneDistance() : far);
            Matrix4f modelView = new Matrix4f().rotation(new Quaternionf(cam.rotation()).conjugate());
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), modelView, DeltaTracker.ONE, cam));
            renderBuffers.bufferSource().endBatch();
        }
        BufferedImage img = window.newFrameImage();
        Graphics2D g = null;
        if (img != null) {
            g = img.createGraphics();
            g.setColor(new java.awt.Color(clamp(fog[0]), clamp(fog[1]), clamp(fog[2])));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.scale(window.getGuiScale(), window.getGuiScale());
        }
        GuiGraphics gg = new GuiGraphics(g, window.getGuiScaledWidth());
        if (debugOverlay && player != null) renderDebug(gg);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gg));
        if (screen != null) screen.render(gg, (int) mouseX, (int) mouseY, 1f);
        gg.flush();
        lastFrameText = List.copyOf(gg.drawnText());
        if (g != null) g.dispose();
        window.present(img);
    }

    private static float clamp(float v) { return Math.max(0f, Math.min(1f, v)); }

    /** The F3 overlay: a few position lines plus the CustomizeGuiOverlayEvent.DebugText ones. */
    private void renderDebug(GuiGraphics gg) {
        List<String> left = new ArrayList<>(), right = new ArrayList<>();
        left.add("Minecraft 1.21.1 (stand-in)");
        left.add(String.format("XYZ: %.3f / %.5f / %.3f", player.getX(), player.getY(), player.getZ()));
        left.add("Dimension: " + level.dimension().location());
        CustomizeGuiOverlayEvent.DebugText ev = NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText(left, right));
        drawLines(gg, ev.getLeft(), false);
        drawLines(gg, ev.getRight(), true);
    }

    private void drawLines(GuiGraphics gg, List<String> lines, boolean rightSide) {
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            if (s == null || s.isEmpty()) continue;
            int w = font.width(s), x = rightSide ? gg.guiWidth() - 2 - w : 2, y = 2 + i * font.lineHeight;
            gg.fill(x - 1, y - 1, x + w + 1, y + font.lineHeight - 1, 0x90505050);
            gg.drawString(font, s, x, y, 0xE0E0E0, false);
        }
    }

    // ---- stand-in input (the window queues it; tests may call it directly on the game thread) ----

    public void setMousePos(double x, double y) { mouseX = x; mouseY = y; }

    public void keyPress(int key, int mods) {
        Screen.modifiers = mods;
        // Screens get scan code 0 here, where the game passes the key's real scan code.
        if (screen != null && screen.keyPressed(key, 0, mods)) return; // else the key mappings get it too
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        for (KeyMapping m : options.keyMappings) if (m.getKey().equals(k)) m.press();
        if (key == GLFW.GLFW_KEY_F3) debugOverlay = !debugOverlay;
    }

    public void charTyped(char c, int mods) { Screen.modifiers = mods; if (screen != null) screen.charTyped(c, mods); }

    public void mouseClick(double x, double y, int button, int mods) { Screen.modifiers = mods; setMousePos(x, y); if (screen != null) screen.mouseClicked(x, y, button); }

    public void mouseRelease(double x, double y, int button, int mods) { Screen.modifiers = mods; setMousePos(x, y); if (screen != null) screen.mouseReleased(x, y, button); }

    public void mouseDrag(double x, double y, int button, double dx, double dy, int mods) { Screen.modifiers = mods; setMousePos(x, y); if (screen != null) screen.mouseDragged(x, y, button, dx, dy); }

    /**
     * Horizontal scroll is always passed as 0 here, while the game passes the mouse's horizontal
     * scroll amount.
     */
    public void mouseScroll(double x, double y, double delta, int mods) { Screen.modifiers = mods; if (screen != null) screen.mouseScrolled(x, y, 0, delta); }

    /** Stand-in only: the text drawn in the last frame. */
    public List<String> lastFrameText() { return lastFrameText; }

    // ---- the game's API used by the mod ----

    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Unlike the game, removed() is skipped when the same screen is set again, and null stays null
     * instead of being replaced by a title or death screen.
     */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null && old != newScreen) old.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public MinecraftServer getSingleplayerServer() { return server; }
    public TextureManager getTextureManager() { return textureManager; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
}
