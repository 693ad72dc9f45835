// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

/** GUI drawing onto a java.awt.Graphics2D (or nowhere when there is no window); counts the vertices. */
public class GuiGraphics {
    private static final int[] CODE_COLORS = { 0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF };
    private final Graphics2D g;
    private final AffineTransform base;
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    /** g may be null (no window): calls are then only counted. g's transform maps GUI pixels to the window. */
    public GuiGraphics(Graphics2D g, int guiWidth, int guiHeight) {
        this.g = g;
        this.base = g == null ? new AffineTransform() : g.getTransform();
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }

    /** Stand-in only: every string drawn through this GuiGraphics, in order. */
    public List<String> drawnText() { return texts; }

    private AffineTransform transform() {
        Matrix4f m = pose.last().pose();
        AffineTransform t = new AffineTransform(base);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return t;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Tesselator.count(4);
        if (g == null || (color >>> 24) == 0) return;
        g.setTransform(transform());
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color); fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color); fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    /** Draws text with section-sign colour codes; returns the x after it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        texts.add(Font.strip(text));
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int alpha = color & 0xFF000000, cur = color, cx = x;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : 0;
            if (i == text.length() || c == '\u00A7') {
                cx = drawRun(font, run.toString(), cx, y, cur, shadow);
                run.setLength(0);
                if (i + 1 < text.length()) {
                    int k = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(++i)));
                    if (k >= 0) cur = alpha | CODE_COLORS[k];
                    else if (Character.toLowerCase(text.charAt(i)) == 'r') cur = color;
                }
            } else run.append(c);
        }
        return cx + (shadow ? 1 : 0);
    }

    private int drawRun(Font font, String s, int x, int y, int color, boolean shadow) {
        if (s.isEmpty()) return x;
        Tesselator.count(4 * s.length() * (shadow ? 2 : 1));
        if (g != null) {
            g.setTransform(transform());
            g.setFont(font.awt);
            if (shadow) { g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true)); g.drawString(s, x + 1, y + 8); }
            g.setColor(new Color(color, true));
            g.drawString(s, x, y + 7);
        }
        return x + font.width(s);
    }

    public void drawCenteredString(Font font, String text, int cx, int y, int color) { drawString(font, text, cx - font.width(text) / 2, y, color); }

    /** Clips further drawing to the rectangle (intersected with the enclosing one). */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = transform().createTransformedShape(new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1))).getBounds();
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        applyClip();
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        applyClip();
    }

    private void applyClip() {
        if (g == null) return;
        g.setTransform(new AffineTransform());
        Shape s = scissors.isEmpty() ? null : scissors.peek();
        g.setClip(s);
    }

    public void flush() {}
}
