// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** Draws the entity as a flat figure (head, body, arms, legs) in the box, turned towards the mouse. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        int cx = (x1 + x2) / 2, feet = (y1 + y2) / 2 + (int) (scale * (1 - yOffset));
        int u = Math.max(1, scale / 8), lean = Math.max(-u, Math.min(u, (int) (mouseX - cx) / 40));
        g.enableScissor(x1, y1, x2, y2);
        g.fill(cx - 2 * u, feet - 6 * u, cx, feet, 0xFF2B3C8C);             // legs
        g.fill(cx, feet - 6 * u, cx + 2 * u, feet, 0xFF24327A);
        g.fill(cx - 2 * u, feet - 12 * u, cx + 2 * u, feet - 6 * u, 0xFF2F9C9C); // body
        g.fill(cx - 4 * u, feet - 12 * u, cx - 2 * u, feet - 6 * u, 0xFFB98A6A); // arms
        g.fill(cx + 2 * u, feet - 12 * u, cx + 4 * u, feet - 6 * u, 0xFFB98A6A);
        g.fill(cx - 2 * u + lean, feet - 16 * u, cx + 2 * u + lean, feet - 12 * u, 0xFFC89A7A); // head
        g.disableScissor();
    }
}
