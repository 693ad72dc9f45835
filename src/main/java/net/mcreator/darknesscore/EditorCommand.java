/*
 * Registers a client-only command tree whose two leaf literals, jade and shader, both call open
 * with a fixed name. open checks DevGate first; if the check fails it sends a failure message and
 * returns 0, otherwise it hands the screen switch to the client and returns 1.
 */
package net.mcreator.darknesscore;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.darknesscore.jade.JadeEditorScreen;
import net.mcreator.darknesscore.shader.ShaderEditorScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * /darknesscore editor open jade|shader — opens the runtime editor screen
 * (dev-gated: op + creative).
 */
@EventBusSubscriber(modid = "darknesscore", value = Dist.CLIENT)
public final class EditorCommand {
	private EditorCommand() {
	}

	@SubscribeEvent
	public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
		d.register(Commands.literal("darknesscore")
				.then(Commands.literal("editor")
						.then(Commands.literal("open")
								.then(Commands.literal("jade")
										.executes(c -> open(c, "jade")))
								.then(Commands.literal("shader")
										.executes(c -> open(c, "shader"))))));
	}

	private static int open(CommandContext<CommandSourceStack> c, String which) {
		if (!DevGate.allowed()) {
			c.getSource().sendFailure(Component.literal(
					"Darkness Core editors require being an operator in creative mode."));
			return 0;
		}
		Minecraft mc = Minecraft.getInstance();
		// The screen change goes through the client's task executor, so setScreen runs on the
		// client thread.
		mc.execute(() -> {
			// Any name other than jade opens the shader editor; only the two registered literals
			// ever reach this point.
			if ("jade".equals(which))
				mc.setScreen(new JadeEditorScreen());
			else
				mc.setScreen(new ShaderEditorScreen());
		});
		return 1;
	}
}
