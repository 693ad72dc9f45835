// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** Draws the entity as a plain box (no model) standing in the middle of the area. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        int cx = (x1 + x2) / 2, feet = (y1 + y2) / 2 + (int) (scale * (1 - yOffset)), u = Math.max(1, scale / 8);
        g.enableScissor(x1, y1, x2, y2);
        g.fill(cx - 2 * u, feet - 16 * u, cx + 2 * u, feet, 0xFF2F9C9C);
        g.disableScissor();
    }
}
