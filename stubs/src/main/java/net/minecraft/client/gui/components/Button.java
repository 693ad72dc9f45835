// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override public void onClick(double mx, double my) { onPress(); }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        // Flat fills here, where the game draws the button sprites.
        g.fill(x, y, x + width, y + height, !active ? 0xFF2C2C2C : isHovered || isFocused() ? 0xFF7A7A8C : 0xFF555560);
        g.renderOutline(x, y, width, height, isHovered || isFocused() ? 0xFFFFFFFF : 0xFF000000);
        var font = Minecraft.getInstance().font;
        String text = getMessage().getString();
        // Text that is too wide is cut to fit here; the game's buttons scroll long text back and
        // forth instead.
        if (font.width(text) > width - 4) text = font.plainSubstrByWidth(text, width - 4);
        g.drawCenteredString(font, text, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder size(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder bounds(int x, int y, int width, int height) { return pos(x, y).size(width, height); }
        public Button build() { return new Button(x, y, width, height, message, onPress); }
    }
}
