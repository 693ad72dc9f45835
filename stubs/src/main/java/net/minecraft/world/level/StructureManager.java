// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level;

/** Stand-in: no structures are placed. */
public class StructureManager {
}
