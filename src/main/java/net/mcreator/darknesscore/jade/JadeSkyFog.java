/*
 * Applies the fog of the local player's world profile on the client. current() looks up the
 * profile for the player's world and passes it on only when fogOverride is set. The colour handler
 * then always replaces the fog colour, while the distance handler replaces the near and far planes
 * only when fogEnd is positive.
 */
package net.mcreator.darknesscore.jade;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side fog override for {@link JadeSky}: when the player's current world
 * has a fog override, replace the fog color and near/far distances.
 */
@EventBusSubscriber(modid = "darknesscore", value = Dist.CLIENT)
public final class JadeSkyFog {

    private JadeSkyFog() {}

    @Nullable
    private static JadeSky current() {
        Minecraft mc = Minecraft.getInstance();
        // No player, such as on the title screen, means no override.
        if (mc.player == null) return null;
        JadeSky sky = JadeSkies.forWorld(JadeSkyboxRenderer.currentWorld(mc.player));
        return (sky != null && sky.fogOverride) ? sky : null;
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        JadeSky sky = current();
        if (sky == null) return;
        event.setRed(sky.fogR);
        event.setGreen(sky.fogG);
        event.setBlue(sky.fogB);
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        JadeSky sky = current();
        if (sky == null || sky.fogEnd <= 0f) return;
        event.setNearPlaneDistance(Math.max(0f, sky.fogStart));
        event.setFarPlaneDistance(sky.fogEnd);
        // NeoForge applies the new distances only when this event is cancelled.
        event.setCanceled(true);
    }
}
