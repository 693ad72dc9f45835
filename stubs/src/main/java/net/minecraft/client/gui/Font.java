// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** The GUI font: an AWT font measured in GUI pixels; width() is what GuiGraphics draws. */
public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public Font() {
        FontMetrics m = null;
        try {
            java.awt.Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            m = g.getFontMetrics(awt);
            m.stringWidth("x");
        } catch (Throwable t) { m = null; } // no fonts here: fixed 6 px glyphs
        metrics = m;
    }

    /** Text without the section-sign formatting codes. */
    public static String strip(String s) {
        if (s.indexOf('\u00A7') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) { char c = s.charAt(i); if (c == '\u00A7') i++; else b.append(c); }
        return b.toString();
    }

    public int width(String s) {
        if (s == null) return 0;
        s = strip(s);
        return metrics == null ? s.length() * 6 : (int) Math.ceil(metrics.getStringBounds(s, null).getWidth());
    }

    /** The longest start of s that fits in width. */
    public String plainSubstrByWidth(String s, int width) {
        int i = 0;
        while (i < s.length() && width(s.substring(0, i + 1)) <= width) i++;
        return s.substring(0, i);
    }
}
