// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity;

/** Which teleport coordinates are relative to the current ones (every caller here passes none). */
public enum RelativeMovement {}
