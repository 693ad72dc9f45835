package net.mcreator.darknesscore.shader;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Mod bus and client only, because key-mapping registration fires on the mod bus and key mappings
 * exist only on the client.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class ShaderKeybinds {
    // G is only the default; players can rebind it.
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
}
