// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.Entity;

/** No world is drawn; the mixin target method exists. */
public class LevelRenderer {
    // Draws one entity; the stand-in draws nothing.
    private void renderEntity(Entity entity, double camX, double camY, double camZ, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {}
}
