/*
 * Registers a client key mapping (default G) and polls it after each client tick to open or close
 * the shader editor. The mapping is registered from the mod-bus subscriber; the nested Toggle
 * class reads its clicks.
 */
package net.mcreator.darknesscore.shader;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.darknesscore.DevGate;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class ShaderKeybinds {
    public static final KeyMapping TOGGLE = new KeyMapping(
            "key.darknesscore.shader_editor",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.darknesscore"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
    }

    /** The key opens the shader editor (dev-gated) and closes it when it is open. */
    @EventBusSubscriber(modid = "darknesscore", value = Dist.CLIENT)
    public static final class Toggle {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Drains every press queued since the last tick, handling each against whatever screen
            // is current at that moment.
            while (TOGGLE.consumeClick()) {
                // Closing needs no gate, but opening needs both DevGate approval and no screen at
                // all, so presses over chat or inventory are ignored.
                if (mc.screen instanceof ShaderEditorScreen) mc.screen.onClose();
                else if (mc.screen == null && DevGate.allowed()) mc.setScreen(new ShaderEditorScreen());
            }
        }
    }
}
