// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.components;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A one-line text field: typing, cursor keys, backspace/delete, paste, max length, hint. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursor, displayPos, frame;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) { this.hint = hint; }
    public void setCursorPosition(int pos) { cursor = Math.max(0, Math.min(value.length(), pos)); }
    public void moveCursorToEnd() { setCursorPosition(value.length()); }

    public void setMaxLength(int max) {
        maxLength = max;
        if (value.length() > max) value = value.substring(0, max);
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd();
    }

    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00A7') ok.append(c);
        String add = ok.toString();
        int room = maxLength - value.length();
        if (add.length() > room) add = add.substring(0, Math.max(0, room));
        if (add.isEmpty()) return;
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
    }

    private void delete(int dir) {
        int from = dir < 0 ? cursor - 1 : cursor;
        if (from < 0 || from >= value.length()) return;
        value = value.substring(0, from) + value.substring(from + 1);
        cursor = from;
    }

    @Override public boolean charTyped(char c, int mods) {
        if (!isFocused() || !visible) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override public boolean keyPressed(int key, int scanCode, int mods) {
        if (!isFocused() || !visible) return false;
        boolean ctrl = Screen.hasControlDown();
        switch (key) {
            // Backspace and Delete remove one char even with Ctrl held; the game removes a whole
            // word then.
            case GLFW.GLFW_KEY_BACKSPACE -> delete(-1);
            case GLFW.GLFW_KEY_DELETE -> delete(1);
            case GLFW.GLFW_KEY_LEFT -> setCursorPosition(cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> setCursorPosition(cursor + 1);
            case GLFW.GLFW_KEY_HOME -> setCursorPosition(0);
            case GLFW.GLFW_KEY_END -> moveCursorToEnd();
            case GLFW.GLFW_KEY_V -> { if (ctrl) insertText(Minecraft.getInstance().keyboardHandler.getClipboard()); }
            // Ctrl+C copies the whole value, as there is no selection here; the game copies only
            // the selected text and also has Ctrl+A and Ctrl+X.
            case GLFW.GLFW_KEY_C -> { if (ctrl) Minecraft.getInstance().keyboardHandler.setClipboard(value); }
            default -> { return key >= GLFW.GLFW_KEY_SPACE && key < GLFW.GLFW_KEY_ESCAPE; } // printable keys are taken as typing
        }
        return true;
    }

    @Override public void onClick(double mx, double my) {
        int rel = (int) mx - getX() - 4;
        String shown = value.substring(displayPos);
        setCursorPosition(displayPos + font.plainSubstrByWidth(shown, rel).length());
    }

    @Override public boolean mouseClicked(double mx, double my, int button) {
        boolean hit = super.mouseClicked(mx, my, button);
        if (!hit && button == 0 && isFocused() && !isMouseOver(mx, my)) setFocused(false);
        return hit;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), inner = width - 8;
        g.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        displayPos = Math.min(displayPos, cursor);
        while (displayPos < cursor && font.width(value.substring(displayPos, cursor)) > inner) displayPos++;
        String shown = font.plainSubstrByWidth(value.substring(displayPos), inner);
        int ty = y + (height - 8) / 2;
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint.getString(), x + 4, ty, 0xFF707070);
        g.drawString(font, shown, x + 4, ty, 0xFFE0E0E0);
        // The cursor blinks by frames drawn here, ten on and ten off; the game blinks by time
        // since focus and draws an underscore at the text's end.
        if (isFocused() && (frame++ / 10) % 2 == 0) {
            int cx = x + 4 + font.width(value.substring(displayPos, Math.min(cursor, displayPos + shown.length())));
            g.fill(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}
