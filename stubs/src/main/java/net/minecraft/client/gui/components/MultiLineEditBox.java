// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.components;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A text area: typing, Enter for new lines, cursor keys, backspace/delete, paste, wheel scrolling, placeholder. */
public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int cursor, scroll, frame;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public String getValue() { return value; }
    public void setValue(String v) { value = v; cursor = value.length(); scroll = 0; }

    /**
     * Splits only at newline characters, so long lines run past the box in this stub; the game's
     * box wraps text to its width.
     */
    private String[] lines() { return value.split("\n", -1); }
    private int visibleLines() { return Math.max(1, (height - 8) / font.lineHeight); }
    private int lineOf(int pos) { int n = 0; for (int i = 0; i < pos; i++) if (value.charAt(i) == '\n') n++; return n; }
    private int lineStart(int line) { int p = 0; for (int n = 0; n < line; n++) p = value.indexOf('\n', p) + 1; return p; }

    private void insert(String s) {
        s = s.replace("\r", "").replace("\u00A7", "");
        value = value.substring(0, cursor) + s + value.substring(cursor);
        cursor += s.length();
    }

    private void moveLine(int d) {
        int line = lineOf(cursor), col = cursor - lineStart(line);
        String[] ls = lines();
        int to = Math.max(0, Math.min(ls.length - 1, line + d));
        cursor = lineStart(to) + Math.min(col, ls[to].length());
    }

    @Override public boolean charTyped(char c, int mods) {
        if (!isFocused() || !visible) return false;
        if (c >= ' ' && c != 127) insert(String.valueOf(c));
        return true;
    }

    @Override public boolean keyPressed(int key, int scanCode, int mods) {
        if (!isFocused() || !visible) return false;
        int line = lineOf(cursor);
        switch (key) {
            case GLFW.GLFW_KEY_ENTER -> insert("\n");
            case GLFW.GLFW_KEY_BACKSPACE -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; } }
            case GLFW.GLFW_KEY_DELETE -> { if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); } }
            // Shift is not read here, so cursor keys never extend a selection as they do in the
            // game's box, and there is no selection at all.
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_UP -> moveLine(-1);
            case GLFW.GLFW_KEY_DOWN -> moveLine(1);
            case GLFW.GLFW_KEY_HOME -> cursor = lineStart(line);
            case GLFW.GLFW_KEY_END -> cursor = lineStart(line) + lines()[line].length();
            case GLFW.GLFW_KEY_V -> { if (Screen.hasControlDown()) insert(Minecraft.getInstance().keyboardHandler.getClipboard()); }
            // Copies the whole text; the game copies only the selected text, and also handles
            // Ctrl+A and Ctrl+X, which fall to the default case here.
            case GLFW.GLFW_KEY_C -> { if (Screen.hasControlDown()) Minecraft.getInstance().keyboardHandler.setClipboard(value); }
            default -> { return key >= GLFW.GLFW_KEY_SPACE && key < GLFW.GLFW_KEY_ESCAPE; } // printable keys are taken as typing
        }
        return true;
    }

    @Override public void onClick(double mx, double my) {
        String[] ls = lines();
        int line = Math.max(0, Math.min(ls.length - 1, scroll + (int) ((my - getY() - 4) / font.lineHeight)));
        cursor = lineStart(line) + font.plainSubstrByWidth(ls[line], (int) mx - getX() - 4).length();
    }

    @Override public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (!visible || !isMouseOver(mx, my)) return false;
        scroll = Math.max(0, Math.min(lines().length - visibleLines(), scroll - (int) Math.signum(sy) * 3));
        return true;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), vis = visibleLines(), line = lineOf(cursor);
        g.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        if (isFocused()) { if (line < scroll) scroll = line; if (line >= scroll + vis) scroll = line - vis + 1; }
        g.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        if (value.isEmpty() && !isFocused()) g.drawString(font, placeholder.getString(), x + 4, y + 4, 0xFF707070);
        String[] ls = lines();
        for (int i = scroll; i < ls.length && i < scroll + vis; i++) g.drawString(font, ls[i], x + 4, y + 4 + (i - scroll) * font.lineHeight, 0xFFE0E0E0);
        if (isFocused() && (frame++ / 10) % 2 == 0) {
            int cx = x + 4 + font.width(value.substring(lineStart(line), cursor)), cy = y + 4 + (line - scroll) * font.lineHeight;
            g.fill(cx, cy - 1, cx + 1, cy + 9, 0xFFD0D0D0);
        }
        g.disableScissor();
    }
}
