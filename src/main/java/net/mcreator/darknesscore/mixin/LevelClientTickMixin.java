/*
 * Lets ClientTickZones stop the client from ticking chosen entities, one tick at a time.
 */
package net.mcreator.darknesscore.mixin;

import net.mcreator.darknesscore.ClientTickZones;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels the client-side tick of entities for which
 * {@link ClientTickZones#skipClientTick} returns true.
 */
@Mixin(ClientLevel.class)
public abstract class LevelClientTickMixin {

    /**
     * Runs at the head of tickNonPassenger, so a cancel skips this entity's entire tick for that
     * call.
     */
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void darknesscore$throttle(Entity entity, CallbackInfo ci) {
        if (ClientTickZones.skipClientTick(entity)) ci.cancel();
    }
}
