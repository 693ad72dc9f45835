// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
