package net.mcreator.darknesscore;

import net.neoforged.fml.common.Mod;

/** The mod's entry point; every handler registers itself through {@code @EventBusSubscriber}. */
@Mod("darknesscore")
public class DarknessCoreMod {
}
