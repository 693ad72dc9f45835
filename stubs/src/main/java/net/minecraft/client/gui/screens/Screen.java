// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A screen: its widgets, focus and the input dispatch to them. */
public abstract class Screen implements Renderable, GuiEventListener {
    /** Stand-in only: GLFW modifier bits of the last input event (hasShiftDown etc. read them). */
    public static volatile int modifiers;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    protected final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    /**
     * The title is dropped in this stub, while the game's Screen keeps it for getTitle.
     */
    protected Screen(Component title) {}

    /** The widgets that get input (the host's tests find them here to click them). */
    public List<GuiEventListener> children() { return children; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        setFocused(null);
        init();
    }

    protected void init() {}

    public void tick() {}

    public void removed() {}

    public void onClose() { minecraft.setScreen(null); }

    public boolean shouldCloseOnEsc() { return true; }

    public boolean isPauseScreen() { return true; }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { renderables.add(widget); children.add(widget); return widget; }
    protected void clearWidgets() { renderables.clear(); children.clear(); }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (Renderable r : new ArrayList<>(renderables)) r.render(g, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.fill(0, 0, width, height, 0x90101010); }

    /**
     * Reads the static modifier bits set by the host instead of the live key state that the game
     * queries from the window.
     */
    public static boolean hasShiftDown() { return (modifiers & GLFW.GLFW_MOD_SHIFT) != 0; }
    public static boolean hasControlDown() { return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0; }

    public void setFocused(GuiEventListener child) {
        if (focused == child) return;
        if (focused != null) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    @Override public void setFocused(boolean f) {}
    @Override public boolean isFocused() { return true; }

    @Override public boolean mouseClicked(double x, double y, int button) {
        for (GuiEventListener c : new ArrayList<>(children)) {
            if (c.mouseClicked(x, y, button)) {
                setFocused(c);
                return true;
            }
        }
        return false;
    }

    @Override public boolean mouseScrolled(double x, double y, double sx, double sy) {
        for (GuiEventListener c : new ArrayList<>(children)) if (c.isMouseOver(x, y) && c.mouseScrolled(x, y, sx, sy)) return true;
        return false;
    }

    @Override public boolean keyPressed(int key, int scanCode, int mods) {
        // Tab and arrow keys do not move focus between widgets here, as they do in the game.
        if (key == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) { onClose(); return true; }
        return focused != null && focused.keyPressed(key, scanCode, mods);
    }

    @Override public boolean charTyped(char c, int mods) { return focused != null && focused.charTyped(c, mods); }
}
