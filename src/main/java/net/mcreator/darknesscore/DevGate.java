package net.mcreator.darknesscore;

import net.minecraft.client.Minecraft;

/**
 * Gates the runtime editors behind operator permission (level 2) and
 * creative mode.
 */
public final class DevGate {
	private DevGate() {
	}

	/**
	 * All three must hold; with no player, such as on the title screen, this is false.
	 */
	public static boolean allowed() {
		Minecraft mc = Minecraft.getInstance();
		return mc.player != null && mc.player.hasPermissions(2) && mc.player.isCreative();
	}
}
