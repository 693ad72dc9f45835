package net.mcreator.darknesscore.mixin;

import net.mcreator.darknesscore.ClientTickZones;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the partial tick passed to {@code LevelRenderer.renderEntity}
 * with the one from {@link ClientTickZones#renderPartial}, so everything
 * rendered for the entity in that call uses the adjusted value.
 */
@Mixin(LevelRenderer.class)
public abstract class EntityRenderStretchMixin {

    /**
     * ordinal 0 with argsOnly selects the first float parameter; at HEAD the replacement is in
     * place before the method body reads it.
     */
    @ModifyVariable(method = "renderEntity",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float darknesscore$stretchPartial(float partialTick,
            Entity entity, double camX, double camY, double camZ) {
        // The trailing handler parameters mirror the target's leading arguments, which gives
        // access to the entity.
        return ClientTickZones.renderPartial(entity, partialTick);
    }
}
