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

import com.mojang.blaze3d.vertex.Tesselator;

/** GUI drawing onto a java.awt.Graphics2D (or nowhere when there is no window); counts the vertices. */
public class GuiGraphics {
    private final Graphics2D g;
    private final AffineTransform base;
    private final int width;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    /** g may be null (no window): calls are then only counted. g's transform maps GUI pixels to the window. */
    public GuiGraphics(Graphics2D g, int guiWidth) {
        this.g = g;
        this.base = g == null ? new AffineTransform() : g.getTransform();
        this.width = guiWidth;
    }

    public int guiWidth() { return width; }

    /** Stand-in only: every string drawn through this GuiGraphics, in order. */
    public List<String> drawnText() { return texts; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Tesselator.count(4);
        if (g == null || (color >>> 24) == 0) return;
        g.setTransform(base);
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color); fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color); fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    /** Draws text (section-sign formatting codes left out); returns the x after it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        String s = Font.strip(text);
        texts.add(s);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Tesselator.count(4 * s.length() * (shadow ? 2 : 1));
        if (g != null) {
            g.setTransform(base);
            g.setFont(font.awt);
            if (shadow) { g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true)); g.drawString(s, x + 1, y + 8); }
            g.setColor(new Color(color, true));
            g.drawString(s, x, y + 7);
        }
        return x + font.width(s) + (shadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int cx, int y, int color) { drawString(font, text, cx - font.width(text) / 2, y, color); }

    /** Clips further drawing to the rectangle (intersected with the enclosing one). */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = base.createTransformedShape(new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1))).getBounds();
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
