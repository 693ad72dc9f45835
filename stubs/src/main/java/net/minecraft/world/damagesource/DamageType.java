// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.damagesource;

/** Stand-in: damage types are only named by their keys (DamageTypes). */
public final class DamageType {}
